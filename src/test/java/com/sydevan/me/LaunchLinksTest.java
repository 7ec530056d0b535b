/*
 * Starts the app from intents built the way the system delivers them: VIEW links aimed at the
 * splash activity, an app-shortcut intent to the home activity, and an extra carrying a redirect
 * action. Every test but the last signs a seeded user in with launchSignedIn before launching.
 * Each then checks which activity and fragment end up shown, or which preferences and dialogs the
 * link set. Location is marked skipped before each test. confirmation finds the checkout's confirm
 * dialog among the dialogs Robolectric records as shown.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.model.DeeplinkAction;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;
import com.sydevan.me.hardees.ui.home.menu.checkout.HardeesCheckOutFragment;
import com.sydevan.me.hardees.ui.onboarding.splash.HardeesSplashActivity;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartItem;

/** Launch intents and deep links, handed to the launcher as the system hands them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLinksTest extends WithBackend {

    @Before
    public void locationSkipped() {
        AppPreferences.getInstance().setLocationSkipped(true);
    }

    private static Intent link(String uri) {
        // Targets the splash activity explicitly while keeping the VIEW action and URI, so the
        // launch enters where an outside link does.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), RuntimeEnvironment.getApplication(), HardeesSplashActivity.class);
    }

    @Test
    public void aCartLinkOpensTheCart() throws Exception {
        launchSignedIn("501234567", null);
        Activity activity = launchApp(link("foodapp://cart"));
        assertEquals(HardeesHomeActivity.class, activity.getClass());
        assertNotNull(StartTest.shown(activity, CartFragment.class));
    }

    @Test
    public void aLinkWithANonNumericIdStillOpensHome() throws Exception {
        launchSignedIn("501234567", null);
        // "chicken" is not a number; the launch must still end on home rather than fail.
        Activity activity = launchApp(link("foodapp://product?submenuId=chicken&productId=101"));
        assertEquals(HardeesHomeActivity.class, activity.getClass());
        assertNotNull(StartTest.shown(activity, HardeesHomeFragment.class));
    }

    @Test
    public void aHomeLinkWithACouponAppliesItAndCelebrates() throws Exception {
        launchSignedIn("501234567", null);
        launchApp(link("foodapp://home?autoApplyCoupon=SAVE10&UXType=Confetti"));
        // The coupon from the link is stored with "DEEPLINK" as its source. A showing dialog whose
        // message is the coupon-applied string confirms it.
        assertEquals("SAVE10", AppPreferences.getInstance().getCouponCode());
        assertEquals("DEEPLINK", AppPreferences.getInstance().getCouponSource());
        String applied = RuntimeEnvironment.getApplication().getString(R.string.coupon_applied);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(android.R.id.message) instanceof TextView
                && applied.contentEquals(((TextView) dialog.findViewById(android.R.id.message)).getText())));
    }

    @Test
    public void theReorderShortcutOpensThisVariantsHomeWhichReordersTheLastOrderAndAsksToConfirmItAtCheckout() throws Exception {
        launchSignedIn("501234567", null);
        // Marks the second seeded user's first order delivered in the backend seed before the
        // reorder runs.
        backend.seed().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("status", "DELIVERED");
        // An earlier start of a new process kept the config.
        AppComponent.getInstance().getConfigManager().setConfig(null);
        launchApp();
        // The shortcut goes straight to the home activity with the reorder action and extra, after
        // one plain launch.
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), HardeesHomeActivity.class)
                .setAction(AppConstants.reorderAction).putExtra(AppConstants.reorderData, "shortcut");
        Activity activity = launchApp(shortcut);
        assertNotNull(StartTest.shown(activity, HardeesHomeFragment.class));
        // The cart is read through db(...) on each poll. An exception there counts as not yet, so
        // the wait goes on until the reordered line, product 101 with quantity 2, is the only
        // item.
        await(() -> {
            try {
                List<CartItem> cart = db(() -> DbHelper.getInstance().cartDao().getAll());
                return cart.size() == 1 && cart.get(0).getProductId() == 101 && cart.get(0).getQuantity() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // A quick reorder goes on to checkout, which asks to confirm its amount: Back leaves
        // checkout for the cart; the shortcut again, then Change payment opens the method dialog.
        settle();
        assertNotNull(StartTest.shown(activity, HardeesCheckOutFragment.class));
        tap(CartCheckoutJobsTest.find(confirmation(), "Back"));
        settle();
        assertNotNull(StartTest.shown(activity, CartFragment.class));
        // Sending the shortcut again brings checkout back with its confirmation.
        activity = launchApp(shortcut);
        settle();
        assertNotNull(StartTest.shown(activity, HardeesCheckOutFragment.class));
        tap(CartCheckoutJobsTest.find(confirmation(), "Change payment"));
        settle();
        assertNull(confirmation());
        assertNotNull(CartCheckoutJobsTest.find(CartCheckoutJobsTest.dialog().getWindow().getDecorView(), "Cash"));
    }

    /** The shown dialog that asks to place the order. */
    static View confirmation() {
        // Returns the decor view of the first showing dialog that contains the
        // change_payment_integ2 string, else null. A null result is what shows the dialog has
        // gone.
        String ask = RuntimeEnvironment.getApplication().getString(R.string.change_payment_integ2);
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(dialog -> dialog.getWindow().getDecorView())
                .filter(view -> CartCheckoutJobsTest.find(view, ask) != null).findFirst().orElse(null);
    }

    @Test
    public void aRedirectActionOpensTheMenuOverHome() throws Exception {
        launchSignedIn("501234567", null);
        DeeplinkAction action = new DeeplinkAction();
        action.setAction("MENU");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HardeesSplashActivity.class)
                .putExtra("redirect_action", action);
        // redirect_action carries a DeeplinkAction with action MENU, and the menu opens over home.
        assertNotNull(StartTest.shown(launchApp(intent), MenuFragment.class));
    }

    @Test
    public void aLinkBeforeSignInGoesBackToTheSplash() throws Exception {
        // No one is signed in here. The intent the splash starts next is handed to a new home
        // activity as its launch intent.
        Intent home = shadowOf(Robolectric.buildActivity(HardeesSplashActivity.class, link("foodapp://orderhistory"))
                .setup().get()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(HardeesHomeActivity.class, home).setup().get();
        // The home activity finishes at once. Every activity it started is drained from the
        // shadow's queue, and the splash must be among them.
        assertTrue(activity.isFinishing());
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.contains(HardeesSplashActivity.class.getName()));
    }
}
