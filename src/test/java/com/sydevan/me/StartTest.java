package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;
import com.sydevan.me.hardees.ui.home.HardeesLocationPermissionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.core.shared.common.classes.AppPreferences;

/**
 * The launcher opens the brand variant's home, asking for location first on a first run, with
 * a guest session for a user who has none.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithBackend {

    static <T> T shown(Activity activity, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Whether the view, or a view inside it, shows the text. */
    static boolean showsText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunAsksForLocationAndSkippingOpensHome() throws Exception {
        // A new install has no session.
        AppPreferences.getInstance().setAccessToken("");
        AppPreferences.getInstance().setRefreshToken("");
        Activity activity = launchApp();
        assertEquals(HardeesHomeActivity.class, activity.getClass());
        assertNotNull(shown(activity, HardeesLocationPermissionFragment.class));

        tap(activity.findViewById(R.id.btn_skip));
        settle();
        assertNotNull(shown(activity, HardeesHomeFragment.class));
        // Home's calls carry the guest session the start gave: the profile came back, and no
        // failure was shown.
        assertFalse(AppPreferences.getInstance().getMultiProfileData().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());

        assertNotNull(shown(launchApp(), HardeesHomeFragment.class));
    }
}
