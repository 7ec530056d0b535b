/*
 * Drives the Hardee's home screen through three flows, each against the seeded backend. Home's
 * header after choosing a pickup store, a new address or a saved address. The cart's review step,
 * which reprices items from the server and blocks lines it cannot deliver. The menu opening
 * scrolled to a category, from a home tile or from a submenu link. homeInOlaya, openCart and
 * reviewCart run in that order to set up the cart tests: the address is registered first, home is
 * launched on it, then the cart is opened and reviewed. Several helpers are static and are used
 * from other test classes.
 */
package com.sydevan.me;

import static com.sydevan.me.CartCheckoutJobsTest.dialog;
import static com.sydevan.me.CartCheckoutJobsTest.find;
import static com.sydevan.me.CartCheckoutJobsTest.row;
import static com.sydevan.me.CartCheckoutJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.hardees.ui.onboarding.splash.HardeesSplashActivity;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesDeliveryPickupFragment;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesLocationFragment;
import com.sydevan.me.hardees.ui.home.location.savedaddress.HardeesSavedAddressFragment;
import com.sydevan.me.hardees.ui.home.menu.checkout.HardeesCheckOutFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartViewModel3;
import app.base.core.shared.common.classes.LocationRepository;
import app.base.core.shared.common.classes.ProductListFragment;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/** Home's header after a choice, the cart's review, and the menu opened at a category. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsAndReviewTest extends WithBackend {
    /**
     * Set by homeInOlaya. Only the cart tests, which call it first, may use it.
     */
    HardeesHomeActivity home;

    /** The signed-in seed user's app started with a delivery address in Olaya (menu 12). */
    void homeInOlaya() throws Exception {
        // Registers the address before home starts. This gives the launch a saved delivery address
        // to select.
        LiveData<Result<Address>> saved = new LocationRepository(AppComponent.getInstance())
                .registerDeliveryAddress(24.71, 46.67, "Olaya St", "12", "3", "Mall", "1", "Gate 2", "Home", null, true);
        // The empty observer keeps the LiveData active until it holds the server's answer. The
        // next line waits for that answer.
        saved.observeForever(value -> { });
        await(() -> saved.getValue() != null);
        AppPreferences.getInstance().setLocationSkipped(true);
        home = (HardeesHomeActivity) launchSignedIn("501234567", null);
        // The numbers 12 and 3 saved here are the same ones the product keys in the spinner test
        // are built with. Those keys then find products in the menu the cart is priced against.
        new BaseViewModel(AppComponent.getInstance()).saveMenuTempMenuId(12, 3);
        // Selects the address registered above by passing its data on to home, as a user's choice
        // would.
        home.onAddressSelected(saved.getValue().getData(), null);
        home.setMenuLoading(true);
        settle();
    }

    /** The cart opened from home's price bar. */
    CartFragment openCart() throws Exception {
        // The system clock moves on five seconds. Anything on home timed by that clock has then
        // run before the wait for the price bar.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        await(() -> home.findViewById(R.id.ll_price_floating).isShown());
        tap(home.findViewById(R.id.ll_price_floating));
        settle();
        return StartTest.shown(home, CartFragment.class);
    }

    /** Taps Review cart on the review dialog, once it shows. */
    static void reviewCart() throws Exception {
        // The dialog may appear only after some asynchronous work. The wait therefore checks both
        // that a dialog exists and that its window shows the button.
        await(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "Review cart") != null);
        tap(find(dialog().getWindow().getDecorView(), "Review cart"));
        settle();
    }

    /**
     * Reports whether any progress spinner is still on screen. A dismissed dialog stays in
     * Robolectric's list of shown dialogs, so each one is also checked with isShowing. An empty
     * list gives false.
     */
    static boolean spinnerShown() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog && shown.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reviewingACartWithAnItemNotDeliveredLeavesNoSpinner() throws Exception {
        homeInOlaya();
        // Uses the same view model factory as home, so the products added here go into the cart
        // home shows.
        CartViewModel3 items = new ViewModelProvider(home, AppModuleHolder.getInstance().getViewModelFactory()).get(CartViewModel3.class);
        for (int id : new int[]{102, 201}) {
            // findProducts returns a list, and its first match is added. Products 102 and 201 are
            // put in through the view model rather than through the menu screens.
            items.addProduct(1, db(() -> DbHelper.getInstance().productRepository().findProducts("en#12#3#" + id + "#SA")).get(0), null, null);
        }
        CartFragment cart = openCart();
        reviewCart();
        // The spinner must close even though one item cannot be delivered. Otherwise the test
        // would hang here.
        await(() -> !spinnerShown());
        // The undeliverable item stays in the cart, and the disabled view-cart button blocks the
        // order.
        assertNotNull(row(cart, "Chicken Fillet"));
        assertFalse(cart.getView().findViewById(R.id.cl_view_cart).isEnabled());
    }

    @Test
    public void aPriceRaisedOnTheServerIsTakenAfterReviewAndTheOrderGoesOn() throws Exception {
        homeInOlaya();
        HomeScreensTest.tapOnHome(home, "Burgers");
        View menu = StartTest.shown(home, MenuFragment.class).getView();
        // The add button is looked up in the parent of the product's name, which is the product's
        // row.
        tap(((View) find(menu, "Famous Star").getParent()).findViewById(R.id.btn_product_add));
        settle();
        View customize = StartTest.shown(home, ProductListFragment.class).getView();
        tap(find(customize, "Bacon"));
        tap(customize.findViewById(R.id.btn_add_to_cart));
        settle();
        // Returning from the menu to home makes the price bar available for openCart.
        tap(menu.findViewById(R.id.iv_back));
        settle();
        // Bacon goes from 3 to 10 on the server.
        JsonObject famousStar = backend.seed().getAsJsonArray("menus").get(0).getAsJsonObject().getAsJsonArray("categories").get(0)
                .getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject();
        famousStar.getAsJsonArray("bundleProductOptions").get(1).getAsJsonObject().getAsJsonArray("productLinksList").get(0)
                .getAsJsonObject().addProperty("price", 10);
        CartFragment cart = openCart();
        // Before the review the cart still holds the old option price. After it, 27.00 - 3 + 10
        // gives the 34.00 awaited below.
        assertEquals("27.00 SAR", text(row(cart, "Famous Star"), R.id.tv_cart_item_price));
        reviewCart();
        await(() -> {
            try {
                return "34.00 SAR".equals(text(row(cart, "Famous Star"), R.id.tv_cart_item_price));
            } catch (Exception e) {
                return false;
            }
        });
        // Both the closed spinner and the enabled checkout button are awaited. A tap while either
        // is not ready would not reach checkout.
        await(() -> !spinnerShown() && cart.getView().findViewById(R.id.tv_add_to_cart).isEnabled());
        tap(cart.getView().findViewById(R.id.tv_add_to_cart));
        settle();
        assertNotNull(StartTest.shown(home, HardeesCheckOutFragment.class));
        // Checkout opens with no dialog left, so the repricing needs no further confirmation.
        assertNull(dialog());
    }

    /**
     * Joins the label, the tag and the address with single spaces, giving for example "DELIVER TO
     * HOME Park Tower, 8, ...".
     */
    static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_deliver_to)).getText() + " " + ((TextView) activity.findViewById(R.id.tv_tag)).getText()
                + " " + ((TextView) activity.findViewById(R.id.tv_address)).getText();
    }

    @Test
    public void homesHeaderShowsTheChosenStoreNewAddressAndSavedAddressAfterTheReturn() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        Activity activity = launchApp();
        tap(LocationJobsTest.mapScreen(activity).rbPickup);
        settle();
        HardeesDeliveryPickupFragment pickup = StartTest.shown(activity, HardeesDeliveryPickupFragment.class);
        // Main-looper work queued up to 400 ms ahead runs first. The store list can then be
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        await(() -> pickup.stores != null);
        // The manual entry box is opened before a store code is typed into it.
        tap(pickup.getView().findViewById(R.id.ll_manual_input_container));
        pickup.etManualStore.setText("1002");
        tap(pickup.tvManualSubmit);
        settle();
        tap(pickup.btnPickupProceed);
        // Proceeding closes the pickup screen. The header is read only after that, because it
        // updates on return.
        await(() -> StartTest.shown(activity, HardeesDeliveryPickupFragment.class) == null);
        settle();
        // The assertion message is the header itself, so a failure shows what was read.
        assertTrue(header(activity), header(activity).startsWith("PICKUP FROM AL MALQA "));

        // After the pickup choice the test moves on to delivery, through the same map screen.
        HardeesLocationFragment map = LocationJobsTest.mapScreen(activity);
        map.etSearchAddress.setText("Kingdom");
        await(() -> map.etSearchAddress.isPopupShowing());
        // The first suggestion is selected and completed, as a tap on it would do.
        map.etSearchAddress.setListSelection(0);
        map.etSearchAddress.performCompletion();
        await(() -> map.btnConfirmLocation.isEnabled());
        tap(map.btnConfirmLocation);
        settle();
        // Confirming the location opens an address sheet dialog, whose building and flat fields
        // are filled here.
        Dialog sheet = map.addressSheet.getDialog();
        ((EditText) sheet.findViewById(R.id.et_sheet_building)).setText("Park Tower");
        ((EditText) sheet.findViewById(R.id.et_sheet_flat)).setText("8");
        tap(sheet.findViewById(R.id.btn_sheet_confirm));
        await(() -> StartTest.shown(activity, HardeesLocationFragment.class) == null);
        settle();
        assertEquals("DELIVER TO HOME Park Tower, 8, Kingdom Centre, Riyadh, Saudi Arabia", header(activity));

        tap(activity.findViewById(R.id.btn_change_location));
        settle();
        RecyclerView list = StartTest.shown(activity, HardeesSavedAddressFragment.class).rvSavedAddresses;
        await(() -> list.getAdapter().getItemCount() == 1);
        // Without a real layout pass, the list has no bound rows. Measuring and laying it out by
        // hand gives findViewHolderForAdapterPosition a holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        // The only saved address is the one just added, so the header must come back unchanged.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        await(() -> StartTest.shown(activity, HardeesSavedAddressFragment.class) == null);
        settle();
        assertEquals("DELIVER TO HOME Park Tower, 8, Kingdom Centre, Riyadh, Saudi Arabia", header(activity));
    }
    /** Whether the menu is scrolled to the category's row. */
    static boolean menuAt(Activity activity, String category) {
        // Gives false when the menu is not shown or the row is not found, because the target
        // position then stays 0.
        MenuFragment menu = StartTest.shown(activity, MenuFragment.class);
        TextView row = menu == null ? null : find(menu.llItems, category);
        // The list scrolls to the row, or as far as it goes.
        int at = row == null ? 0 : Math.min(row.getTop(), menu.llItems.getHeight() - menu.svItems.getHeight());
        // A position of 0 is rejected, so the check needs a real scroll. For example, with the
        // row's top at 900, a list 1200 tall and a 500 high view, the target is min(900, 700) =
        // 700, and the check holds only when scrollY is 700.
        return at > 0 && menu.svItems.getScrollY() == at;
    }

    @Test
    public void theChickenTileOpensTheMenuAtChicken() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        Activity activity = launchApp();
        HomeScreensTest.tapOnHome(activity, "Chicken");
        await(() -> menuAt(activity, "Chicken"));
    }

    @Test
    public void aSubmenuLinkOnAFirstStartOpensTheMenuAtItsCategory() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        // The first launch signs the user in. The second launch, from the link, then starts with
        // that session.
        launchSignedIn("501234567", null);
        // The link starts a new process, which has no config yet: the start's sync chooses the menu.
        AppComponent.getInstance().getConfigManager().setConfig(null);
        // The link is sent to the splash screen as a VIEW intent, the way the system hands over a
        // tapped link.
        Activity activity = launchApp(new Intent(Intent.ACTION_VIEW, Uri.parse("foodapp://submenu?submenuId=6"),
                RuntimeEnvironment.getApplication(), HardeesSplashActivity.class));
        await(() -> menuAt(activity, "Chicken"));
    }
}

