/*
 * Loads a stored user ID string from the app's default shared preferences into a static field
 * once, guarded by a read-write lock and a volatile flag. initAsync queues the load on a
 * background executor. getUserId loads on the calling thread if that has not happened yet, then
 * reads the field under the read lock. initStore uses double-checked locking: the volatile check
 * skips the lock after the first load, and the second check under the write lock stops two threads
 * from both reading preferences.
 */
package app.base.core.shared.common.classes;

import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AnalyticsUserIdStore {
    public static final String TAG;
    public static String userId;
    public static final AnalyticsUserIdStore INSTANCE = new AnalyticsUserIdStore();
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static volatile boolean initialized = false;

    static {
        TAG = "gy1";
    }

    public static final void initAsync() {
        // Calls made before a queued load finishes queue further loads, and each of those exits at
        // initStore's first check.
        if (initialized) {
            return;
        }
        // Loads the stored user ID on a background executor.
        oy1.b.c().execute(AnalyticsUserIdStore::initInstance);
    }

    public static final void initInstance() {
        INSTANCE.initStore();
    }

    public final void initStore() {
        if (initialized) {
            return;
        }
        ReentrantReadWriteLock reentrantReadWriteLock = lock;
        reentrantReadWriteLock.writeLock().lock();
        try {
            if (initialized) {
                return;
            }
            dx1 sdkInstance = dx1.a;
            // getString returns null when the key has never been written, so userId then stays
            // null while initialized still becomes true.
            userId = PreferenceManager.getDefaultSharedPreferences(dx1.c()).getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
            initialized = true;
        } finally {
            reentrantReadWriteLock.writeLock().unlock();
        }
    }

    public static final String getUserId() {
        if (!initialized) {
            // The fallback is a blocking load on the caller's thread, so a caller that never
            // triggered initAsync still gets the stored value.
            Log.w(TAG, "initStore should have been called before calling setUserID");
            INSTANCE.initStore();
        }
        ReentrantReadWriteLock reentrantReadWriteLock = lock;
        reentrantReadWriteLock.readLock().lock();
        try {
            return userId;
        } finally {
            reentrantReadWriteLock.readLock().unlock();
        }
    }
}
