/*
 * Checks the signed-in home shell. It covers back-press handling, the side menu's language switch
 * and log out, the data-clear local broadcast, and redirection by a failure's named target. The
 * @Before method launches home signed in with location skipped, and each test starts from there.
 * openSideMenu taps the menu icon and returns the profile fragment, or null if it did not open.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesLocationFragment;
import com.sydevan.me.hardees.ui.home.profile.HardeesProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.LocalBroadcastHelper;

/** The home shell's back handling, side menu actions, data-clear broadcast and failure routing. */
@RunWith(RobolectricTestRunner.class)
public class ShellActionsTest extends WithBackend {
    /**
     * Set by openHome before each test.
     */
    private HardeesHomeActivity home;

    @Before
    public void openHome() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        home = (HardeesHomeActivity) launchSignedIn("501234567", null);
    }

    /**
     * Opens the side menu through its icon, as a user would.
     */
    private HardeesProfileFragment openSideMenu() throws Exception {
        tap(home.findViewById(R.id.iv_menu));
        settle();
        return StartTest.shown(home, HardeesProfileFragment.class);
    }

    @Test
    public void backClosesTheSideMenuThenAsksOnceMoreBeforeLeaving() throws Exception {
        assertNotNull(openSideMenu());
        // The first back closes the side menu and returns to home.
        home.onBackPressed();
        settle();
        assertNull(StartTest.shown(home, HardeesProfileFragment.class));
        assertNotNull(StartTest.shown(home, HardeesHomeFragment.class));

        // The second back only shows the exit toast and keeps the activity. The third back
        // finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theSideMenuSwitchesToArabicAndHomeComesBackRightToLeftWithArabicNames() throws Exception {
        // Switching the language finishes home and queues a restart of the same activity.
        tap(openSideMenu().getView().findViewById(R.id.tv_language));
        settle();
        assertEquals("ar", AppPreferences.getInstance().getLanguage());
        assertTrue(home.isFinishing());
        // Robolectric does not start the queued activity, so the intent is taken from the shadow
        // and launched by hand below.
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HardeesHomeActivity.class.getName(), restart.getComponent().getClassName());

        Activity arabic = launchApp(restart);
        // The restarted home lays out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        android.view.View list = arabic.findViewById(R.id.rv_home);
        // The list is then awaited until it shows the Arabic name.
        await(() -> StartTest.showsText(list, "برجر"));
    }

    @Test
    public void logOutEndsTheSessionButKeepsTheServerSettingsAndIsNotOfferedToTheGuest() throws Exception {
        View logOut = openSideMenu().getView().findViewById(R.id.tv_logout);
        assertTrue(logOut.isShown());
        // The toast count is taken before the tap, so any toast from the logout itself would
        // change it.
        int toasts = ShadowToast.shownToastCount();
        tap(logOut);
        // The app goes on with a guest session, and home's calls carry it.
        await(() -> AppPreferences.getInstance().getGuestStatus() == 1);
        // Logging out keeps the backend address the test set up.
        assertEquals(base, AppPreferences.getInstance().getBaseUrl());

        settle();
        // The session switch shows no toast, including after queued work has been settled.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The reopened side menu belongs to the guest, who is not offered Log out.
        assertFalse(openSideMenu().getView().findViewById(R.id.tv_logout).isShown());
    }

    @Test
    public void aDataClearBroadcastUnwindsTheOpenScreens() throws Exception {
        openSideMenu();
        // Sends the action and extra that home listens for locally. The open side menu must close
        // in response.
        LocalBroadcastHelper.getInstance(home).sendBroadcast(new Intent("DATA_CLEAR").putExtra("DATA", "Clear_Storage"));
        settle();
        assertNull(StartTest.shown(home, HardeesProfileFragment.class));
    }

    @Test
    public void aFailureNamingALocationOpensThatLocationScreen() throws Exception {
        // A failure naming "location-delivery" opens the location screen directly. No extra data
        // is passed.
        home.handleRedirection("location-delivery", null);
        settle();
        assertNotNull(StartTest.shown(home, HardeesLocationFragment.class));
    }
}
