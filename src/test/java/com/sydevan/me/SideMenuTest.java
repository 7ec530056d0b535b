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

import java.time.Duration;
import java.util.Arrays;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.InfoFragment;

/** J28: the side menu's account screens, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends WithBackend {
    private static final int[] SIGNED_IN_ENTRIES = {R.id.tv_my_orders, R.id.tv_track_order, R.id.tv_saved_cards,
            R.id.tv_my_addresses, R.id.tv_favorites, R.id.tv_feedback, R.id.tv_lucky_draw};

    /** Starts the app and signs the seed user in through the onboarding screens. */
    private HardeesHomeActivity signedIn() throws Exception {
        return (HardeesHomeActivity) launchSignedIn("501234567", null);
    }

    private static View openMenu(HardeesHomeActivity home) throws Exception {
        tap(home.findViewById(R.id.iv_menu));
        settle();
        return StartTest.shown(home, HardeesProfileFragment.class).getView();
    }

    @Test
    public void menuOffersTheAccountEntriesToASignedInUserOnly() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        View guestMenu = openMenu((HardeesHomeActivity) launchApp());
        for (int id : SIGNED_IN_ENTRIES) {
            assertFalse(guestMenu.findViewById(id).isShown());
        }
        for (int id : new int[]{R.id.tv_faq, R.id.tv_terms, R.id.tv_privacy, R.id.tv_support}) {
            assertTrue(guestMenu.findViewById(id).isShown());
        }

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
        assertEquals("Order HRD900 · Delivered", CartCheckoutJobsTest.find(history.getView(), "Order HRD900").getText().toString());
        assertNotNull(CartCheckoutJobsTest.find(history.getView(), "Order HRD901 · Being prepared"));

        tap(CartCheckoutJobsTest.find(history.getView(), "Order HRD901"));
        await(() -> StartTest.shown(home, HardeesOrderDetailsFragment.class) != null
                && CartCheckoutJobsTest.texts(StartTest.shown(home, HardeesOrderDetailsFragment.class).getView()).startsWith("Order No. SA-SDM901\n"));
        HardeesOrderDetailsFragment details = StartTest.shown(home, HardeesOrderDetailsFragment.class);
        tap(details.getView().findViewById(R.id.cl_track_container));
        assertNotNull(StartTest.shown(home, HardeesTrackOrderStatusFragment.class));
    }

    /**
     * The base host from the base splash: My orders, an order's details, Track order, and a
     * rating on the status screen that the feedback sent carries.
     */
    @Test
    public void baseHostsOrderDetailsTrackTheOrderWhoseRatingTheFeedbackSends() throws Exception {
        AppPreferences.getInstance().setAccessToken("");
        AppPreferences.getInstance().setRefreshToken("");
        Activity home = launchApp(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(HomeActivity.class, home.getClass());
        // Allow location, and the system's question answered with no.
        tap(home.findViewById(R.id.btn_allow));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        settle();
        signIn(home, "501234567", null);
        tap(home.findViewById(R.id.iv_menu));
        settle();
        tap(StartTest.shown(home, ProfileFragment.class).getView().findViewById(R.id.tv_my_orders));
        View history = StartTest.shown(home, OrderHistoryFragment.class).getView();
        await(() -> CartCheckoutJobsTest.find(history, "Order HRD901") != null);
        tap(CartCheckoutJobsTest.find(history, "Order HRD901"));
        settle();
        tap(StartTest.shown(home, OrderDetailsFragment.class).getView().findViewById(R.id.cl_track_container));
        settle();
        View status = StartTest.shown(home, TrackOrderStatusFragment.class).getView();
        await(() -> CartCheckoutJobsTest.text(status, R.id.tv_status).startsWith("Order HRD901\n"));

        // Four stars, touched as a user does.
        RatingBar rating = status.findViewById(R.id.rb_rating);
        assertTrue(rating.isShown() && rating.isEnabled());
        float x = rating.getPaddingLeft() + (rating.getWidth() - rating.getPaddingLeft() - rating.getPaddingRight()) * 3.5f / 5;
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, rating.getHeight() / 2f, 0));
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, rating.getHeight() / 2f, 0));
        settle();
        View feedback = StartTest.shown(home, FeedbackFragment.class).getView();
        type(feedback.findViewById(R.id.et_feedback), "Hot and on time");
        tap(feedback.findViewById(R.id.tv_send));
        JsonObject order = backend.seed().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
        await(() -> order.has("feedback"));
        assertEquals(4, order.getAsJsonObject("feedback").get("rating").getAsInt());
    }

    @Test
    public void myAddressesEditKeepsEachTypedFieldUnderItsName() throws Exception {
        HardeesHomeActivity home = (HardeesHomeActivity) launchSignedIn("507654321", null);
        tap(openMenu(home).findViewById(R.id.tv_my_addresses));
        HardeesMyAddressesFragment addresses = StartTest.shown(home, HardeesMyAddressesFragment.class);
        await(() -> CartCheckoutJobsTest.find(addresses.getView(), "Edit") != null);
        tap(CartCheckoutJobsTest.find(addresses.getView(), "Edit"));
        HardeesLocationFragment location = StartTest.shown(home, HardeesLocationFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.onMapReady(LocationJobsTest.map());
        await(() -> location.isServiceable);
        tap(location.btnConfirmLocation);
        settle();
        Dialog sheet = location.addressSheet.getDialog();
        assertEquals("Tower A", ((EditText) sheet.findViewById(R.id.et_sheet_building)).getText().toString());
        assertEquals("12", ((EditText) sheet.findViewById(R.id.et_sheet_flat)).getText().toString());
        ((EditText) sheet.findViewById(R.id.et_sheet_landmark)).setText("Gate 5");
        tap(sheet.findViewById(R.id.btn_sheet_confirm));
        JsonObject saved = backend.seed().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("addresses").get(0).getAsJsonObject();
        await(() -> saved.has("streetName") && "Gate 5".equals(saved.get("streetName").getAsString()));
        assertEquals("Tower A", saved.get("buildingName").getAsString());
        assertEquals("12", saved.get("flatNum").getAsString());
        assertEquals("HOME", saved.get("tag").getAsString());
    }
}
