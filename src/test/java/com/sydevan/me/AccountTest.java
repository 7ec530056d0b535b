/*
 * Drives account flows through the app's own screens against the backend set up by WithBackend. In
 * the first test a fresh number signs in, a wrong code is refused, a profile is created, and the
 * user logs out and signs in again. In the second a user renames themselves, adds a number and
 * deletes the account. In the third a deletion is refused. Each step taps views and lets the
 * looper and background work run. It then checks preferences, analytics user properties, toasts or
 * the side menu's texts.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.hardees.ui.onboarding.HardeesOnBoardingActivity;
import com.sydevan.me.hardees.ui.home.location.savedaddress.HardeesSavedAddressFragment;
import com.sydevan.me.hardees.ui.home.profile.HardeesProfileFragment;
import com.sydevan.me.hardees.ui.onboarding.profilecreation.HardeesCreateProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.OtpFragment;

/** Sign-in through onboarding, and the side menu's profile and account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithBackend {

    /**
     * Fails with a NullPointerException if the menu tap did not show the profile fragment.
     */
    private static View sideMenu(Activity home) throws Exception {
        tap(home.findViewById(R.id.iv_menu));
        settle();
        return StartTest.shown(home, HardeesProfileFragment.class).getView();
    }

    private static String text(View menu, int id) {
        // String.valueOf turns whatever CharSequence the view holds into a comparable String.
        return String.valueOf(((TextView) menu.findViewById(id)).getText());
    }

    @Test
    public void aNewNumberSignsInWithTheRightCodeCreatesItsProfileAndSignsInAgainStraightHome() throws Exception {
        // With both tokens empty, the launch starts like a new install with no session.
        AppPreferences.getInstance().setAccessToken("");
        AppPreferences.getInstance().setRefreshToken("");
        Activity home = launchApp();
        tap(home.findViewById(R.id.btn_skip));
        settle();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(home);
        assertEquals("guestuser", analytics.userProperties.get("LoggedIn"));
        View menu = sideMenu(home);
        assertFalse(menu.findViewById(R.id.tv_logout).isShown());
        tap(menu.findViewById(R.id.tv_sign_in));

        // Robolectric only records the started intent, so the test builds the onboarding activity
        // from it.
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity onboarding = Robolectric.buildActivity(HardeesOnBoardingActivity.class, started).setup().get();
        type(onboarding.findViewById(R.id.et_country_code), "+966");
        type(onboarding.findViewById(R.id.et_phone), "555000111");
        tap(onboarding.findViewById(R.id.tv_send_otp));
        await(() -> StartTest.shown(onboarding, OtpFragment.class) != null);
        String code = backend.lastOtp("555000111");
        // Picks a code sure to be wrong: "0000", or "1111" when the real code is "0000".
        type(onboarding.findViewById(R.id.et_otp), code.equals("0000") ? "1111" : "0000");
        tap(onboarding.findViewById(R.id.tv_verify));
        await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code leaves the user as a guest (status 1).
        assertEquals(1, AppPreferences.getInstance().getGuestStatus());

        type(onboarding.findViewById(R.id.et_otp), code);
        tap(onboarding.findViewById(R.id.tv_verify));
        await(() -> StartTest.shown(onboarding, HardeesCreateProfileFragment.class) != null);
        type(onboarding.findViewById(R.id.et_name), "Lina Saleh");
        type(onboarding.findViewById(R.id.et_email), "lina@example.com");
        tap(onboarding.findViewById(R.id.tv_save));
        await(onboarding::isFinishing);
        // The result is handed to home by hand with code 101, since Robolectric does not deliver
        // it.
        assertEquals(101, shadowOf(onboarding).getResultCode());
        shadowOf(home).receiveResult(started, 101, null);
        settle();

        assertTrue(AppPreferences.getInstance().isLoggedIn());
        assertEquals("user", analytics.userProperties.get("LoggedIn"));
        menu = sideMenu(home);
        assertEquals("Lina Saleh", text(menu, R.id.tv_name));
        // The number is shown as the country code, a space, then the number.
        assertEquals("+966 555000111", text(menu, R.id.tv_number));

        tap(menu.findViewById(R.id.tv_logout));
        // Logout is done when the guest status is back to 1.
        await(() -> AppPreferences.getInstance().getGuestStatus() == 1);
        settle();
        assertTrue(sideMenu(home).findViewById(R.id.tv_sign_in).isShown());
        // Leaves the side menu so that signIn starts from home and opens the menu itself.
        home.onBackPressed();
        settle();

        // A null name makes signIn fail if the profile screen appears, so this proves the profile
        // was kept.
        signIn(home, "555000111", null);
        assertEquals("Lina Saleh", text(sideMenu(home), R.id.tv_name));
    }

    @Test
    public void theSignedInUserEditsTheirNameAndDeletesTheirAccount() throws Exception {
        Activity home = launchSignedIn("507654321", null);
        await(() -> {
            try {
                // db runs the query off the main thread; an exception counts as not ready yet. The
                // test waits for the two "SA" addresses to be stored.
                return db(() -> DbHelper.getInstance().addressDao().getAddresses("SA").size()) == 2;
            } catch (Exception e) {
                return false;
            }
        });
        HardeesSavedAddressFragment saved = LocationJobsTest.openFromHeader(home, HardeesSavedAddressFragment.class);
        // The saved-address list must show the same two addresses the database holds.
        await(() -> saved.rvSavedAddresses.getAdapter().getItemCount() == 2);
        home.onBackPressed();
        settle();

        View menu = sideMenu(home);
        assertEquals("Omar Said", text(menu, R.id.tv_name));
        type(menu.findViewById(R.id.et_name), "Omar S. Said");
        tap(menu.findViewById(R.id.tv_save_profile));
        await(() -> "Omar S. Said".equals(text(menu, R.id.tv_name)));

        tap(menu.findViewById(R.id.tv_add_number));
        settle();
        // The code is typed here without a "+", unlike in the first test.
        type(home.findViewById(R.id.et_country_code), "966");
        type(home.findViewById(R.id.et_phone), "501234567");
        tap(home.findViewById(R.id.tv_send_otp));
        // Sara's number is hers.
        await(() -> "This number belongs to another account".equals(ShadowToast.getTextOfLatestToast()));
        type(home.findViewById(R.id.et_phone), "555000222");
        tap(home.findViewById(R.id.tv_send_otp));
        await(() -> StartTest.shown(home, OtpFragment.class) != null);
        type(home.findViewById(R.id.et_otp), backend.lastOtp("555000222"));
        tap(home.findViewById(R.id.tv_verify));
        // Waits for the new number to be shown on a visible menu, which means verification
        // returned to it.
        await(() -> "+966 555000222".equals(text(menu, R.id.tv_number)) && menu.isShown());

        // The toast count is taken before deleting, to show later that deletion adds none.
        int toasts = ShadowToast.shownToastCount();
        tap(menu.findViewById(R.id.tv_delete_account));
        // The app goes on with a guest session, and home's calls carry it.
        await(() -> AppPreferences.getInstance().getGuestStatus() == 1);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(sideMenu(home).findViewById(R.id.tv_sign_in).isShown());
        home.onBackPressed();
        settle();
        // The number is free again: signing in with it makes a new account.
        signIn(home, "555000222", "Omar Said");
        assertEquals("Omar Said", text(sideMenu(home), R.id.tv_name));
    }

    @Test
    public void anAccountWithAnOrderInProgressIsNotDeleted() throws Exception {
        // This number's account has an order in progress in the backend's data.
        View menu = sideMenu(launchSignedIn("501234567", null));
        tap(menu.findViewById(R.id.tv_delete_account));
        await(() -> "You have an order in progress".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppPreferences.getInstance().isLoggedIn());
        // The refused deletion leaves the session and the profile as they were.
        assertEquals("Sara Ahmed", text(menu, R.id.tv_name));
    }
}
