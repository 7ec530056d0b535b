/*
 * Tests the side menu's account screens on both hosts. On the Hardee's host it covers the entries
 * shown to guests and to signed-in users, order history, order details and tracking, and editing
 * and adding addresses. On the base host, started from its own splash screen, it covers the same
 * order flow with a rating sent as feedback, and log out and delete account. Tests change the
 * backend seed to set order states and read it afterwards to check what the app sent. Helpers open
 * the menus, answer the location permission and prepare the map screen's address sheet.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesLocationFragment;
import com.sydevan.me.hardees.ui.home.location.savedaddress.HardeesSavedAddressFragment;
import com.sydevan.me.hardees.ui.home.menu.track_order.HardeesTrackOrderStatusFragment;
import com.sydevan.me.hardees.ui.home.profile.HardeesProfileFragment;
import com.sydevan.me.hardees.ui.home.profile.myaddresses.HardeesMyAddressesFragment;
import com.sydevan.me.hardees.ui.home.profile.orders.orderdetails.HardeesOrderDetailsFragment;
import com.sydevan.me.ui.feedback.FeedbackFragment;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderStatusFragment;
import com.sydevan.me.ui.home.profile.ProfileFragment;
import com.sydevan.me.ui.home.profile.orders.orderdetails.OrderDetailsFragment;
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment;
import com.sydevan.me.ui.onboarding.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.InfoFragment;
import app.base.core.shared.common.classes.WelcomeFragment;

/** The side menu's account screens, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends WithBackend {
    /**
     * The seven account entries that guests must not see and signed-in users must.
     */
    private static final int[] SIGNED_IN_ENTRIES = {R.id.tv_my_orders, R.id.tv_track_order, R.id.tv_saved_cards,
            R.id.tv_my_addresses, R.id.tv_favorites, R.id.tv_feedback, R.id.tv_lucky_draw};

    /** Starts the app and signs the seed user in through the onboarding screens. */
    private HardeesHomeActivity signedIn() throws Exception {
        return (HardeesHomeActivity) launchSignedIn("501234567", null);
    }

    /**
     * Returns the side menu's view. This fails with a null pointer if the profile fragment did not
     * open.
     */
    private static View openMenu(HardeesHomeActivity home) throws Exception {
        tap(home.findViewById(R.id.iv_menu));
        settle();
        return StartTest.shown(home, HardeesProfileFragment.class).getView();
    }

    @Test
    public void menuOffersTheAccountEntriesToASignedInUserOnly() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        // The first launch, with location skipped and no sign-in, shows the guest menu.
        View guestMenu = openMenu((HardeesHomeActivity) launchApp());
        for (int id : SIGNED_IN_ENTRIES) {
            assertFalse(guestMenu.findViewById(id).isShown());
        }
        // The information entries are shown to guests as well.
        for (int id : new int[]{R.id.tv_faq, R.id.tv_terms, R.id.tv_privacy, R.id.tv_support}) {
            assertTrue(guestMenu.findViewById(id).isShown());
        }

        // A second launch signs the seed user in, so this menu belongs to that user.
        View menu = openMenu(signedIn());
        for (int id : SIGNED_IN_ENTRIES) {
            assertTrue(menu.findViewById(id).isShown());
        }
    }

    @Test
    public void myOrdersListsTheOrdersAndOneOpensItsDetailsThenTracking() throws Exception {
        HardeesHomeActivity home = signedIn();
        View menu = openMenu(home);
        // The kitchen is still preparing the first order (home's status polls at launch moved it on).
        backend.seed().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("status", "BEING_PREPARED");
        tap(menu.findViewById(R.id.tv_my_orders));
        InfoFragment history = StartTest.shown(home, InfoFragment.class);
        await(() -> CartCheckoutJobsTest.find(history.getView(), "Order HRD900") != null);
        // The whole row text is compared, so the status must be written out as "Delivered".
        assertEquals("Order HRD900 · Delivered", CartCheckoutJobsTest.find(history.getView(), "Order HRD900").getText().toString());
        assertNotNull(CartCheckoutJobsTest.find(history.getView(), "Order HRD901 · Being prepared"));
        tap(CartCheckoutJobsTest.find(history.getView(), "Order HRD900"));
        await(() -> StartTest.shown(home, HardeesOrderDetailsFragment.class) != null);
        // Back from the details returns to the order list, which is used again below.
        home.onBackPressed();
        settle();

        tap(CartCheckoutJobsTest.find(history.getView(), "Order HRD901"));
        // Waiting for the order number keeps the test from acting on the details of the previously
        // opened order.
        await(() -> StartTest.shown(home, HardeesOrderDetailsFragment.class) != null
                && CartCheckoutJobsTest.texts(StartTest.shown(home, HardeesOrderDetailsFragment.class).getView()).startsWith("Order No. SA-SDM901\n"));
        HardeesOrderDetailsFragment details = StartTest.shown(home, HardeesOrderDetailsFragment.class);
        // Tapping the track area opens the tracking status screen.
        tap(details.getView().findViewById(R.id.cl_track_container));
        assertNotNull(StartTest.shown(home, HardeesTrackOrderStatusFragment.class));
    }

    /**
     * The base host from the base splash: My orders, an order's details, Track order, and a
     * rating on the status screen that the feedback sent carries.
     */
    @Test
    public void baseHostsOrderDetailsTrackTheOrderWhoseRatingTheFeedbackSends() throws Exception {
        // baseHome starts from the base splash screen, so the base host's own fragments are used.
        Activity home = baseHome();
        signIn(home, "501234567", null);
        tap(baseMenu(home).findViewById(R.id.tv_my_orders));
        View history = StartTest.shown(home, OrderHistoryFragment.class).getView();
        await(() -> CartCheckoutJobsTest.find(history, "Order HRD901") != null);
        // A delivery order's details show the whole address: building, flat, line and landmark.
        tap(CartCheckoutJobsTest.find(history, "Order HRD900"));
        settle();
        assertEquals("Villa 3, 2, Al Yasmin, Riyadh, Near Yasmin Park",
                CartCheckoutJobsTest.text(StartTest.shown(home, OrderDetailsFragment.class).getView(), R.id.tv_complete_address));
        home.onBackPressed();
        settle();
        tap(CartCheckoutJobsTest.find(history, "Order HRD901"));
        settle();
        tap(StartTest.shown(home, OrderDetailsFragment.class).getView().findViewById(R.id.cl_track_container));
        settle();
        View status = StartTest.shown(home, TrackOrderStatusFragment.class).getView();
        // The status text must begin with HRD901's number before the rating bar is used.
        await(() -> CartCheckoutJobsTest.text(status, R.id.tv_status).startsWith("Order HRD901\n"));

        // Four stars, touched as a user does.
        RatingBar rating = status.findViewById(R.id.rb_rating);
        assertTrue(rating.isShown() && rating.isEnabled());
        // The touch lands 3.5 star widths into the bar's inner width. For example, a 200 wide bar
        // with no padding gives x = 140. The bar turns this into the 4 that is checked at the end.
        float x = rating.getPaddingLeft() + (rating.getWidth() - rating.getPaddingLeft() - rating.getPaddingRight()) * 3.5f / 5;
        // A down event at time 0 and an up event 10 ms later make a tap at the same point.
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, rating.getHeight() / 2f, 0));
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, rating.getHeight() / 2f, 0));
        settle();
        // Rating on the status screen opens the feedback screen, which must already name the order
        // and its status.
        View feedback = StartTest.shown(home, FeedbackFragment.class).getView();
        assertTrue(CartCheckoutJobsTest.text(feedback, R.id.tv_order).matches("Order HRD901 · [A-Z][a-z ]+"));
        type(feedback.findViewById(R.id.et_feedback), "Hot and on time");
        tap(feedback.findViewById(R.id.tv_send));
        // The rating is read from the order in the backend seed, so the test checks what was sent
        // rather than what is on screen.
        JsonObject order = backend.seed().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
        await(() -> order.has("feedback"));
        assertEquals(4, order.getAsJsonObject("feedback").get("rating").getAsInt());
    }

    /** The base host from the base splash, location allowed and the system's question answered with no. */
    private static Activity baseHome() throws Exception {
        AppPreferences.getInstance().setAccessToken("");
        AppPreferences.getInstance().setRefreshToken("");
        Activity home = launchApp(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The base splash must lead to HomeActivity, not the Hardee's host.
        assertEquals(HomeActivity.class, home.getClass());
        tap(home.findViewById(R.id.btn_allow));
        // The Allow button raises a permission request, taken here from the shadow.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // A denial is given for each permission asked, in the same order, and passed back with the
        // request's code.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        settle();
        return home;
    }

    /**
     * Same as openMenu, but the base host shows ProfileFragment.
     */
    private static View baseMenu(Activity home) throws Exception {
        tap(home.findViewById(R.id.iv_menu));
        settle();
        return StartTest.shown(home, ProfileFragment.class).getView();
    }

    /** Log out and Delete account on the base host go on with a guest session, whose calls get no 401. */
    @Test
    public void baseHostsLogOutAndDeleteAccountGoOnAsAGuestWithoutAToast() throws Exception {
        Activity home = baseHome();
        signIn(home, "501234567", null);
        // The count is taken after sign-in, so only toasts from logging out would change it.
        int toasts = ShadowToast.shownToastCount();
        tap(baseMenu(home).findViewById(R.id.tv_logout));
        await(() -> StartTest.shown(home, WelcomeFragment.class) != null);
        // The data clears that follow a logout run within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(1, AppPreferences.getInstance().getGuestStatus());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Logging out leaves the maps backend set to the test server.
        assertEquals(base, AppPreferences.getInstance().getMapsBaseUrl());
        // Back from Welcome returns to home for the next sign-in.
        tap(StartTest.shown(home, WelcomeFragment.class).getView().findViewById(R.id.iv_back));
        settle();

        // A second number, with a name, signs in a fresh user so the account can be deleted.
        signIn(home, "555000444", "Nour Ali");
        // The count is taken again, because the second sign-in may itself show toasts.
        int signedIn = ShadowToast.shownToastCount();
        tap(baseMenu(home).findViewById(R.id.tv_delete_account));
        await(() -> StartTest.shown(home, WelcomeFragment.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(1, AppPreferences.getInstance().getGuestStatus());
        assertEquals(signedIn, ShadowToast.shownToastCount());
    }

    /** Readies the map screen that Add or Edit opened, on the searched place for an Add; returns its address sheet. */
    private static Dialog addressSheet(HardeesHomeActivity home, String search) throws Exception {
        HardeesLocationFragment location = StartTest.shown(home, HardeesLocationFragment.class);
        // Main-looper work up to one second ahead runs first. The map is then handed over by hand
        // through onMapReady.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.onMapReady(LocationJobsTest.map());
        // With no search, the map stays on the address the Edit opened.
        if (search != null) {
            location.etSearchAddress.setText(search);
            await(() -> location.etSearchAddress.isPopupShowing());
            location.etSearchAddress.setListSelection(0);
            location.etSearchAddress.performCompletion();
        }
        // Confirming waits both for the place to be found serviceable and for the button to be
        // enabled.
        await(() -> location.isServiceable && location.btnConfirmLocation.isEnabled());
        tap(location.btnConfirmLocation);
        settle();
        return location.addressSheet.getDialog();
    }

    private static EditText field(Dialog sheet, int id) {
        // The generic findViewById returns the field as an EditText.
        return sheet.findViewById(id);
    }

    /** The Saved addresses row at this position, laid out as on a screen. */
    private static View savedRow(RecyclerView list, int position) {
        // Measuring and laying out the list by hand binds its rows, so a holder exists at that
        // position.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addressListsFollowEachEditAndAdd() throws Exception {
        // This user is the seed's first user, whose first address is checked below.
        HardeesHomeActivity home = (HardeesHomeActivity) launchSignedIn("507654321", null);
        tap(openMenu(home).findViewById(R.id.tv_my_addresses));
        View addresses = StartTest.shown(home, HardeesMyAddressesFragment.class).getView();
        await(() -> CartCheckoutJobsTest.find(addresses, "Edit") != null);
        tap(CartCheckoutJobsTest.find(addresses, "Edit"));
        Dialog sheet = addressSheet(home, null);
        // The edit sheet opens filled with the saved building and flat.
        assertEquals("Tower A", field(sheet, R.id.et_sheet_building).getText().toString());
        assertEquals("12", field(sheet, R.id.et_sheet_flat).getText().toString());
        field(sheet, R.id.et_sheet_flat).setText("4D");
        field(sheet, R.id.et_sheet_landmark).setText("Gate 5");
        tap(sheet.findViewById(R.id.btn_sheet_confirm));
        // Back on My addresses, the row shows the new values; each typed field is kept under its name.
        await(() -> CartCheckoutJobsTest.find(addresses, "HOME\nTower A, 4D, Kingdom Centre") != null);
        JsonObject saved = backend.seed().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("addresses").get(0).getAsJsonObject();
        // The landmark typed into the sheet is stored under streetName in the seed, and the tag
        // stays HOME.
        assertEquals("Gate 5", saved.get("streetName").getAsString());
        assertEquals("HOME", saved.get("tag").getAsString());

        tap(addresses.findViewById(R.id.tv_add_address));
        // Add starts from a search, not from an existing address.
        sheet = addressSheet(home, "Kingdom");
        field(sheet, R.id.et_sheet_building).setText("Park Tower");
        field(sheet, R.id.et_sheet_flat).setText("8");
        tap(sheet.findViewById(R.id.btn_sheet_confirm));
        await(() -> CartCheckoutJobsTest.find(addresses, "HOME\nPark Tower, 8, Kingdom Centre") != null);

        // Saved addresses lists an edit's new flat, and the next Edit starts from it.
        tap(addresses.findViewById(R.id.iv_back));
        settle();
        RecyclerView list = LocationJobsTest.openFromHeader(home, HardeesSavedAddressFragment.class).rvSavedAddresses;
        // Three rows are awaited before any row is used, so the list includes the address just
        // added.
        await(() -> list.getAdapter().getItemCount() == 3);
        // The first row is the one added above, as the Park Tower check after the edit confirms.
        tap(savedRow(list, 0).findViewById(R.id.tv_item_address_edit));
        sheet = addressSheet(home, null);
        field(sheet, R.id.et_sheet_flat).setText("7C");
        tap(sheet.findViewById(R.id.btn_sheet_confirm));
        // The map screen must close and the row must show the new flat. The row is laid out again
        // on each check, because its holder is rebound.
        await(() -> StartTest.shown(home, HardeesLocationFragment.class) == null
                && CartCheckoutJobsTest.text(savedRow(list, 0), R.id.tv_item_address_line).startsWith("Park Tower, 7C, "));
        tap(savedRow(list, 0).findViewById(R.id.tv_item_address_edit));
        // Opening Edit again must start from the flat just saved, not the earlier one.
        assertEquals("7C", field(addressSheet(home, null), R.id.et_sheet_flat).getText().toString());
    }
}
