/*
 * Drives the signed-in seed user from the home screen through the menu, cart and checkout under
 * Robolectric. Each test checks shown texts, totals and dialogs, and what the backend and the
 * local database hold afterwards. Each test either calls homeInOlaya or openCart, which registers
 * a delivery address, launches home, fixes menu 12 and fills the cart through CartViewModel3
 * before tapping the floating price bar, or calls launch directly. The static helpers walk view
 * trees: find and texts read only shown TextViews, scrollTo and row page through the cart's
 * RecyclerView, and dialog returns the latest dialog that is still showing. Seed data is changed
 * through the inherited backend before the step that reads it, and waits go through await and
 * settle.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.hardees.ui.home.profile.HardeesProfileFragment;
import com.sydevan.me.hardees.ui.home.profile.orders.orderdetails.HardeesOrderDetailsFragment;
import com.sydevan.me.hardees.ui.home.menu.checkout.HardeesCheckOutFragment;
import com.sydevan.me.hardees.ui.home.menu.track_order.HardeesTrackOrderStatusFragment;
import com.sydevan.me.hardees.ui.orderstatus.HardeesOrderStatusFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.cart.EditCartFragment;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartViewModel3;
import app.base.core.shared.common.classes.DealsOffersFragment;
import app.base.core.shared.common.classes.LocationRepository;
import app.base.core.shared.common.classes.ProductListFragment;
import app.base.core.shared.common.classes.OrderHistoryViewModel;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/** The cart and checkout reached from the home screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutJobsTest extends WithBackend {
    /**
     * The current test's home activity, set by homeInOlaya; a language change replaces it with the
     * restarted activity. Helpers and CheckoutPaymentsTest read it after openCart.
     */
    HardeesHomeActivity home;
    /**
     * As {@link #launchSignedIn} for the seed user Sara. The config kept in memory is dropped
     * first, as a new process starts without.
     */
    HardeesHomeActivity launch() throws Exception {
        // Both are set before launchSignedIn, so the activity it starts reads them; 501234567 is
        // Sara's number without its code, shown at checkout as +966 501234567.
        AppPreferences.getInstance().setLocationSkipped(true);
        AppComponent.getInstance().getConfigManager().setConfig(null);
        return (HardeesHomeActivity) launchSignedIn("501234567", null);
    }

    /** Starts the app for the signed-in seed user and picks a delivery address in Olaya (menu 12). */
    void homeInOlaya() throws Exception {
        // The address is registered on the backend first, and its Result's data is what the home
        // screen is given below.
        LiveData<Result<Address>> saved = new LocationRepository(AppComponent.getInstance())
                .registerDeliveryAddress(24.71, 46.67, "Olaya St", "12", "3", "Mall", "1", "Gate 2", "Home", null, true);
        // The empty observer keeps the LiveData active while await polls until a value arrives.
        saved.observeForever(value -> { });
        await(() -> saved.getValue() != null);
        home = launch();
        // Menu 12 with 3 is saved before the address is selected; openCart builds its product keys
        // from the same pair.
        new BaseViewModel(AppComponent.getInstance()).saveMenuTempMenuId(12, 3);
        home.onAddressSelected(saved.getValue().getData(), null);
        home.setMenuLoading(true);
        settle();
    }

    /**
     * As {@link #homeInOlaya()}, then adds the products (id, quantity pairs) as the cart's
     * quantity buttons do and opens the cart from the home screen's cart bar.
     */
    CartFragment openCart(int... items) throws Exception {
        homeInOlaya();
        // Taken from the activity's provider, so it is the same instance any screen gets when it
        // asks home for CartViewModel3.
        CartViewModel3 cart = new ViewModelProvider(home, AppModuleHolder.getInstance().getViewModelFactory()).get(CartViewModel3.class);
        // Items are read in pairs, so the count must be even. For openCart(101, 2, 301, 1) the
        // loop runs twice, adding 2 of product 101 and 1 of product 301; an odd count reads past
        // the end of the array and throws.
        for (int i = 0; i < items.length; i += 2) {
            // The key joins en, the menu pair 12 and 3, the product id and SA, e.g. en#12#3#101#SA
            // for product 101; only the first product found under it is added.
            String key = "en#12#3#" + items[i] + "#SA";
            cart.addProduct(items[i + 1], db(() -> DbHelper.getInstance().productRepository().findProducts(key)).get(0), null, null);
        }
        // Moving the shadow clock 5 seconds forward runs delayed work queued by the adds, after
        // which the floating price bar can be shown.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        await(() -> home.findViewById(R.id.ll_price_floating).isShown());
        tap(home.findViewById(R.id.ll_price_floating));
        settle();
        return StartTest.shown(home, CartFragment.class);
    }

    /** The first shown text view under the root whose text starts with the text, or null. */
    static TextView find(View root, String text) {
        // Pre-order and depth-first: the root is checked before its children, hidden views never
        // match, and a prefix is enough, so "Coupon NOPE" finds a longer label.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        // The instanceof check sits in the loop condition, so a plain View ends the search without
        // a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the cart's list until a text starting with the text shows, and returns its view. */
    static TextView scrollTo(CartFragment cart, String text) throws Exception {
        RecyclerView list = cart.getView().findViewById(R.id.rv_cart);
        // Scrolls one position at a time from the top and stops once the text is shown or every
        // position has been tried; each settle lets the list bind the rows brought into view. The
        // final find gives null if the text never appeared.
        for (int i = 0; i < list.getAdapter().getItemCount() && find(list, text) == null; i++) {
            list.scrollToPosition(i);
            settle();
        }
        return find(list, text);
    }

    /** The user's orders, newest first, as the order history fetches them. */
    static List<OrderInfo> orderHistory() throws Exception {
        // A fresh view model on the app component, so it fetches from the backend rather than
        // reading any screen's state.
        OrderHistoryViewModel history = new OrderHistoryViewModel(AppComponent.getInstance());
        history.fetchOrders();
        await(() -> history.getOrderListLiveData().getValue() != null);
        return history.getOrderListLiveData().getValue().getOrderList();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The cart's row of the line with this name, scrolled into view. */
    static View row(CartFragment cart, String name) throws Exception {
        View view = scrollTo(cart, name);
        // Climbs from the matched TextView until its parent is the RecyclerView, giving the row's
        // root, so ids such as tv_cart_item_price resolve inside that one row; a text never found
        // gives null.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** All texts of a view tree, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown TextViews are written, depth-first with a newline after each, so tests can
        // match exact runs such as "Subtotal\n54.00 SAR\nDiscount".
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static Dialog dialog() {
        // The latest dialog may already be dismissed, so it counts only while showing; tests await
        // a non-null result to see a dialog open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps pay; no method is chosen yet, so the method dialog opens, and Cash is picked there. */
    static void payCash(HardeesCheckOutFragment checkout) throws Exception {
        // Matching is by row text, done by CheckoutPaymentsTest.pay.
        CheckoutPaymentsTest.pay(checkout, "Cash");
    }

    @Test
    public void cartBelowTheMinimumAsksForMoreThenGoesOnToCheckout() throws Exception {
        // One Famous Star at 24.00 and one Curly Fries, for a 48.30 total.
        CartFragment cart = openCart(101, 1, 301, 1);
        View page = cart.getView();
        await(() -> text(page, R.id.tv_price).equals("48.30 SAR"));
        assertEquals("2 items", text(page, R.id.tv_no_of_cart_items));
        assertEquals("24.00 SAR", text(row(cart, "Famous Star"), R.id.tv_cart_item_price));
        assertNotNull(scrollTo(cart, "No cutlery"));
        ((RecyclerView) page.findViewById(R.id.rv_cart)).scrollToPosition(0);
        settle();

        // Removing the fries leaves a subtotal of 24.00 against the 30.00 minimum: 30.00 minus
        // 24.00 gives the 6.00 the dialog asks for, and tv_mov shows.
        tap(row(cart, "Curly Fries").findViewById(R.id.tv_cart_item_remove));
        await(() -> text(page, R.id.tv_price).equals("37.95 SAR"));
        assertEquals("1 item", text(page, R.id.tv_no_of_cart_items));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_mov).getVisibility());
        tap(page.findViewById(R.id.tv_add_to_cart));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("The minimum order is 30.00 SAR. Add 6.00 SAR more"));
        dialog().dismiss();

        // Two Famous Stars make a 48.00 subtotal, above the minimum, so tv_mov hides and the same
        // button now opens checkout.
        tap(row(cart, "Famous Star").findViewById(R.id.tv_cart_item_plus));
        await(() -> text(page, R.id.tv_price).equals("65.55 SAR"));
        assertEquals("2", text(row(cart, "Famous Star"), R.id.tv_cart_item_qty));
        assertEquals(View.GONE, page.findViewById(R.id.tv_mov).getVisibility());
        tap(page.findViewById(R.id.tv_add_to_cart));
        settle();
        assertNotNull(StartTest.shown(home, HardeesCheckOutFragment.class));
    }

    @Test
    public void cartsCutleryChoiceIsKeptAndAnEmptyCartsAddMoreItemsReturnsToTheMenu() throws Exception {
        CartFragment cart = openCart(101, 1);
        tap(scrollTo(cart, "No cutlery"));
        // Read with a default of true, so the assert fails if the tap wrote nothing under
        // current_country_cutlery.
        assertEquals(false, cart.requireContext().getSharedPreferences("app_preferences", 0).getBoolean("current_country_cutlery", true));
        ((RecyclerView) cart.getView().findViewById(R.id.rv_cart)).scrollToPosition(0);
        settle();
        tap(row(cart, "Famous Star").findViewById(R.id.tv_cart_item_remove));
        // Removing the only line empties the cart, so the list gives way to the empty view with
        // its tv_explore_menu button.
        await(() -> cart.getView().findViewById(R.id.tv_explore_menu).isShown());
        TextView addMore = cart.getView().findViewById(R.id.tv_explore_menu);
        assertEquals("Add more items", addMore.getText().toString());
        // Nothing of the removed line stays: no count, saving or price bar beside the empty view.
        assertEquals(texts(cart.getView().findViewById(R.id.cl_empty_error_container)).trim(), texts(cart.getView()).trim());
        tap(addMore);
        settle();
        assertNotNull(StartTest.shown(home, MenuFragment.class));
    }

    @Test
    public void productsAndACustomizedOneGoFromTheMenuToTheCartAtTheirPrices() throws Exception {
        homeInOlaya();
        HomeScreensTest.tapOnHome(home, "Chicken");
        await(() -> ReturnsAndReviewTest.menuAt(home, "Chicken"));
        MenuFragment menuScreen = StartTest.shown(home, MenuFragment.class);
        View menu = menuScreen.getView();
        // Scrolled back to the top, the menu stays there as products are added.
        menuScreen.svItems.scrollTo(0, 0);
        for (String name : new String[]{"Thickburger", "Curly Fries", "Famous Star"}) {
            // Each product's add button shares a parent with its name; the customization screen
            // read below is the one shown after the last tap, on Famous Star.
            tap(((View) find(menu, name).getParent()).findViewById(R.id.btn_product_add));
            settle();
        }
        assertEquals(0, menuScreen.svItems.getScrollY());
        View customize = StartTest.shown(home, ProductListFragment.class).getView();
        for (String option : new String[]{"Double patty", "Extra cheese", "Bacon"}) {
            tap(find(customize, option));
        }
        // With the three options picked, the burger totals 32.00 SAR, the same price its cart row
        // shows later.
        assertEquals("32.00 SAR", text(customize, R.id.tv_total));
        tap(customize.findViewById(R.id.btn_add_to_cart));
        settle();
        tap(menu.findViewById(R.id.iv_back));
        settle();
        // As in openCart, the clock moves 5 seconds so the cart bar can show.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        await(() -> home.findViewById(R.id.ll_price_floating).isShown());
        tap(home.findViewById(R.id.ll_price_floating));
        settle();
        CartFragment cart = StartTest.shown(home, CartFragment.class);
        await(() -> text(cart.getView(), R.id.tv_price).equals("90.85 SAR"));
        assertEquals("32.00 SAR", text(row(cart, "Famous Star"), R.id.tv_cart_item_price));
        tap(cart.getView().findViewById(R.id.tv_add_to_cart));
        settle();
        assertNotNull(StartTest.shown(home, HardeesCheckOutFragment.class));
    }

    @Test
    public void checkoutShowsTheBillAndPlacesTheOrderWithTheChosenMethod() throws Exception {
        // Two Famous Stars and one of product 302, for a 54.00 subtotal.
        CartFragment cart = openCart(101, 2, 302, 1);
        tap(scrollTo(cart, "Apply coupon"));
        settle();
        View deals = StartTest.shown(home, DealsOffersFragment.class).getView();
        ((TextView) deals.findViewById(R.id.et_coupon_code)).setText("NOPE");
        // The unknown code is refused with a "This coupon is not valid" row in the cart; that
        // row's action is tapped before the SAVE10 deal is applied from the list.
        tap(deals.findViewById(R.id.btn_apply_code));
        settle();
        assertNotNull(scrollTo(cart, "This coupon is not valid"));
        tap(((View) find(cart.getView(), "Coupon NOPE").getParent()).findViewById(R.id.tv_row_action));
        settle();
        tap(scrollTo(cart, "Apply coupon"));
        settle();
        deals = StartTest.shown(home, DealsOffersFragment.class).getView();
        // The deal's apply button is two parents above its code's text.
        tap(((View) find(deals, "SAVE10").getParent().getParent()).findViewById(R.id.btn_deal_apply));
        settle();
        tap(cart.getView().findViewById(R.id.tv_add_to_cart));
        settle();
        HardeesCheckOutFragment checkout = StartTest.shown(home, HardeesCheckOutFragment.class);
        String page = texts(checkout.getView());
        assertTrue(page, page.contains("Olaya St"));
        // The signed-in user's name, from the profile home fetched.
        assertTrue(page, page.contains("Sara Ahmed"));
        assertTrue(page, page.contains("+966 501234567"));
        // SAVE10 takes 10% of 54.00, which is 5.40; 54.00 - 5.40 + 9.00 delivery is 57.60, the
        // 8.64 VAT is 15% of that, and 57.60 + 8.64 gives 66.24.
        assertTrue(page, page.contains("Subtotal\n54.00 SAR\nDiscount\n- 5.40 SAR\nDelivery fee\n9.00 SAR\nVAT\n8.64 SAR\nTotal\n66.24 SAR"));

        // In Arabic, chosen from the side menu, checkout shows the number first and the code's "+" last.
        home.onBackPressed();
        settle();
        // The second back press closes the cart too, so the side menu button on home can be
        // tapped.
        home.onBackPressed();
        settle();
        tap(home.findViewById(R.id.iv_menu));
        settle();
        tap(StartTest.shown(home, HardeesProfileFragment.class).getView().findViewById(R.id.tv_language));
        settle();
        // The language change starts a new activity, which is launched and becomes home; the price
        // bar shows again because the cart is kept.
        home = (HardeesHomeActivity) launchApp(shadowOf(home).getNextStartedActivity());
        await(() -> home.findViewById(R.id.ll_price_floating).isShown());
        tap(home.findViewById(R.id.ll_price_floating));
        settle();
        tap(StartTest.shown(home, CartFragment.class).getView().findViewById(R.id.tv_add_to_cart));
        settle();
        checkout = StartTest.shown(home, HardeesCheckOutFragment.class);
        page = texts(checkout.getView());
        assertTrue(page, page.contains("501234567 966+"));

        payCash(checkout);
        HardeesOrderStatusFragment placed = StartTest.shown(home, HardeesOrderStatusFragment.class);
        // The status screen gets the placed order's id as its orderId argument.
        String id = placed.getArguments().getString("orderId");
        assertTrue(id.startsWith("ord-"));
        // The order's number and its status as Track order words it.
        await(() -> text(placed.getView(), R.id.tv_status).matches("Order HRD" + id.substring(4) + "\n[A-Z][a-z ]+"));
        // Placing the order empties the local cart table.
        assertEquals(0, (int) db(() -> DbHelper.getInstance().cartDao().getAll().size()));
    }

    @Test
    public void aCouponsFreeItemIsChosenInTheEditCartScreenAndComesAtNoCharge() throws Exception {
        // Two Famous Stars, the cart the FRIES5 coupon is applied to.
        CartFragment cart = openCart(101, 2);
        tap(scrollTo(cart, "Apply coupon"));
        settle();
        View deals = StartTest.shown(home, DealsOffersFragment.class).getView();
        tap(((View) find(deals, "FRIES5").getParent().getParent()).findViewById(R.id.btn_deal_apply));
        // The cart offers the coupon's free items at once; the user takes Pepsi there.
        await(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "Pepsi") != null);
        Dialog sheet = dialog();
        tap(find(sheet.getWindow().getDecorView(), "Pepsi"));
        settle();
        // Back closes the sheet with Pepsi kept as the free item.
        sheet.onBackPressed();
        settle();
        // Opened again from the cart, the sheet marks only the item taken.
        tap(((View) scrollTo(cart, "Free items").getParent()).findViewById(R.id.tv_row_action));
        // Waits for a dialog other than the first sheet, so the checks below read the reopened
        // one.
        await(() -> dialog() != null && dialog() != sheet);
        assertTrue(find(dialog().getWindow().getDecorView(), "Pepsi").isSelected());
        assertFalse(find(dialog().getWindow().getDecorView(), "Curly Fries").isSelected());
        dialog().onBackPressed();
        settle();
        String total = text(cart.getView(), R.id.tv_price);

        tap(cart.getView().findViewById(R.id.tv_edit));
        settle();
        View edit = StartTest.shown(home, EditCartFragment.class).getView();
        assertNotNull(find(edit, "2 x Famous Star"));
        // Pepsi, already taken, has no row action in the edit screen; Curly Fries' action swaps it
        // in and closes that screen.
        assertEquals(View.GONE, ((View) find(edit, "Pepsi").getParent()).findViewById(R.id.tv_row_action).getVisibility());
        tap(((View) find(edit, "Curly Fries").getParent()).findViewById(R.id.tv_row_action));
        settle();
        assertEquals(null, StartTest.shown(home, EditCartFragment.class));
        settle();
        assertEquals("Curly Fries", text((View) scrollTo(cart, "Free items").getParent(), R.id.tv_row_value));
        // The total matches the one with Pepsi, since the free item adds nothing.
        assertEquals(total, text(cart.getView(), R.id.tv_price));
    }

    @Test
    public void orderDetailsShowTheServersOrderAndTrackItWhileInProgress() throws Exception {
        home = launch();
        // The first of the fetched history; launch alone sets no address, so this reads what the
        // server already holds.
        OrderInfo order = orderHistory().get(0);
        home.showOrderDetails(order);
        settle();
        HardeesOrderDetailsFragment details = StartTest.shown(home, HardeesOrderDetailsFragment.class);
        String page = texts(details.getView());
        // 10% of 42.00 is 4.20; 37.80 plus 5.67 VAT, its 15%, gives 43.47, with no delivery fee
        // because this is a pickup order.
        assertTrue(page, page.startsWith("Order No. SA-SDM901\n"));
        assertTrue(page, page.contains("Olaya\nPickup address\nOlaya St, Al Olaya, Riyadh\n1 item\n2 x Famous Star\n"));
        assertTrue(page, page.contains("Subtotal\n42.00 SAR\nDiscount\n- 4.20 SAR\nVAT\n5.67 SAR\nTotal\n43.47 SAR\nIncludes VAT: 5.67 SAR\n"));
        assertTrue(page, page.contains(details.formatStatus(order.getStatus().getSt())));

        // Tapped twice, so the count below also proves a double tap opens at most one tracking
        // screen.
        tap(details.getView().findViewById(R.id.cl_track_container));
        tap(details.getView().findViewById(R.id.cl_track_container));
        settle();
        // These four statuses count as in progress; any other status must open no tracking screen.
        boolean inProgress = order.getStatus() == OrderInfo.OrderStatus.PENDING || order.getStatus() == OrderInfo.OrderStatus.CONFIRMED
                || order.getStatus() == OrderInfo.OrderStatus.BEING_PREPARED || order.getStatus() == OrderInfo.OrderStatus.ON_THE_WAY;
        assertEquals(inProgress ? 1 : 0, home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HardeesTrackOrderStatusFragment).count());
    }

    @Test
    public void anItemNotDeliveredAsksForReviewAndKeepsCheckoutClosed() throws Exception {
        // Product 201 makes the review dialog open unprompted and leaves cl_view_cart disabled.
        CartFragment cart = openCart(101, 2, 201, 1);
        await(() -> dialog() != null);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(cart.getString(R.string.review_cart_description)));
        assertTrue(!cart.getView().findViewById(R.id.cl_view_cart).isEnabled());
    }

    @Test
    public void aPriceChangedBeforePlacingShowsTheCartToReviewInsteadOfAnOrder() throws Exception {
        tap(openCart(101, 2).getView().findViewById(R.id.tv_add_to_cart));
        settle();
        HardeesCheckOutFragment checkout = StartTest.shown(home, HardeesCheckOutFragment.class);
        // The first product of the seed's first menu and category gets finalPrice 26 only after
        // checkout has opened, so placing meets a price the cart does not hold.
        backend.seed().getAsJsonArray("menus").get(0).getAsJsonObject().getAsJsonArray("categories").get(0).getAsJsonObject()
                .getAsJsonArray("products").get(0).getAsJsonObject().addProperty("finalPrice", 26);
        payCash(checkout);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(checkout.getString(R.string.review_cart_description)));
        assertEquals(null, StartTest.shown(home, HardeesOrderStatusFragment.class));
    }

    @Test
    public void discountedItemsSheetListsTheSuggestedProducts() throws Exception {
        CartFragment cart = openCart(101, 2);
        // Asks for suggestions for product 301; the sheet counts once Curly Fries is listed in it.
        cart.cartViewModel.loadSuggestions(java.util.Collections.singletonList(301), 7);
        await(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("Curly Fries"));
    }

    @Test
    public void orderInstructionsArePickedTypedSavedForLaterAndSentWithThePickupOrder() throws Exception {
        CartFragment cart = openCart(101, 2);
        RecyclerView list = cart.getView().findViewById(R.id.rv_cart);
        // The instructions title exists only once its row is bound, so the loop scrolls until
        // findViewById finds it, with no upper bound.
        for (int i = 0; cart.getView().findViewById(R.id.tv_cart_instructions_title) == null; i++) {
            list.scrollToPosition(i);
            settle();
        }
        tap(cart.getView().findViewById(R.id.tv_cart_instructions_title));
        settle();
        ViewGroup offered = cart.getView().findViewById(R.id.ll_cart_prefetched_instructions);
        assertEquals("No onions", ((TextView) offered.getChildAt(0)).getText().toString());
        tap(offered.getChildAt(0));
        settle();
        android.widget.EditText input = cart.getView().findViewById(R.id.et_cart_instruction);
        // Done is pressed before typing; the text's outer spaces are then dropped, and "Well done"
        // is listed after "No onions".
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        input.setText(" Well done ");
        ((android.widget.CheckBox) cart.getView().findViewById(R.id.cb_cart_save_instructions)).setChecked(true);
        tap(cart.getView().findViewById(R.id.tv_cart_instructions_done));
        settle();
        assertEquals("No onions\nWell done\n", texts(cart.getView().findViewById(R.id.ll_cart_user_instructions)));

        // The seed's first store, as a Store, is saved as a pickup address, so the order placed
        // below is a pickup order.
        com.sydevan.me.data.model.Store store = new Gson().fromJson(backend.seed().getAsJsonArray("stores").get(0), com.sydevan.me.data.model.Store.class);
        store.setAddressType("PICKUP");
        store.setAddressSubType("STORE");
        new BaseViewModel(AppComponent.getInstance()).savePickupAddress(store);
        tap(cart.getView().findViewById(R.id.tv_add_to_cart));
        settle();
        HardeesCheckOutFragment checkout = StartTest.shown(home, HardeesCheckOutFragment.class);
        // Of 250 characters typed, the field keeps 200 minus the 18 of "No onions" and "Well
        // done", so 182, and the counter reads 0/200.
        checkout.etInstruction.setText(new String(new char[250]).replace('\0', 'a'));
        assertEquals(200 - "No onionsWell done".length(), checkout.etInstruction.length());
        assertEquals("0/200", checkout.tvCounter.getText().toString());
        // Cleared, so the order carries only the two cart instructions.
        checkout.etInstruction.setText(null);
        payCash(checkout);
        OrderInfo placed = orderHistory().get(0);
        // Each instruction is sent followed by a comma.
        assertEquals("No onions,Well done,", placed.getFoodInstr());
        home.showOrderDetails(placed);
        await(() -> StartTest.shown(home, HardeesOrderDetailsFragment.class) != null
                && texts(StartTest.shown(home, HardeesOrderDetailsFragment.class).getView()).contains("Pickup address"));
        // Only the two instructions saved for later remain, joined here without the trailing
        // comma.
        assertEquals("No onions,Well done", AppPreferences.getInstance().getSavedUserInstructions().stream()
                .map(i -> i.getInstructionText()).collect(java.util.stream.Collectors.joining(",")));
    }
}
