/*
 * A process-wide singleton, created on the first getInstance call with the application context,
 * that keeps a list of receiver and filter pairs. sendBroadcast picks the matching receivers under
 * the lock, then posts each onReceive to the main looper. Receivers therefore run later and on the
 * main thread, whichever thread sent. Registering, unregistering and matching share one lock, so
 * the list is never walked while it changes.
 */
package app.base.core.shared.common.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts inside the app's process: receivers registered here get only the intents sent
 * through {@link #sendBroadcast(Intent)}, on the main thread.
 */
public class LocalBroadcastHelper {
    private static LocalBroadcastHelper instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();

    private LocalBroadcastHelper(Context context) {
        // Only the application context is kept, so no activity is referenced beyond its life.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocalBroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastHelper(context);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registering the same receiver twice adds two entries, so it then receives each matching
        // intent twice.
        registrations.add(new Registration(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walks backwards so removing an entry does not skip the next one. Every entry of the
        // receiver is removed, compared by identity.
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).receiver == receiver) {
                registrations.remove(i);
            }
        }
    }

    /**
     * Delivers the intent to every receiver whose filter matches its action.
     */
    public void sendBroadcast(Intent intent) {
        List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (this) {
            for (Registration registration : registrations) {
                // Only the action is tested; any categories, data or types in the filter play no
                // part.
                if (registration.filter.matchAction(intent.getAction())) {
                    targets.add(registration.receiver);
                }
            }
        }
        // Delivery uses the list taken under the lock, so a receiver unregistered after that point
        // still gets this intent.
        for (BroadcastReceiver receiver : targets) {
            mainHandler.post(() -> receiver.onReceive(context, intent));
        }
    }

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }
}
