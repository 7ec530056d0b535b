package app.base.core.shared.common.classes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analytics user id is loaded once from the default preferences. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUserIdStoreTest {

    @Test
    public void loadsTheStoredIdOnceAndKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        dx1.initialize(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("com.facebook.appevents.AnalyticsUserIDStore.userID", "user-7").commit();
        AnalyticsUserIdStore.initialized = false;
        assertEquals("user-7", AnalyticsUserIdStore.getUserId());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("com.facebook.appevents.AnalyticsUserIDStore.userID", "user-8").commit();
        AnalyticsUserIdStore.initAsync();
        assertEquals("user-7", AnalyticsUserIdStore.getUserId());
    }
}
