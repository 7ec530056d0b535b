/*
 * Tests that a past order's items go back into the cart. The first test goes through the home
 * screen's Reorder card against the seeded backend. The second calls BaseViewModel.createCart
 * directly on an order built in the test. Both wait for the asynchronous work to finish and then
 * read the cart table through db(...), checking which products, quantities and prices it holds.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.home.menu.cart.CartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.ResultLiveData;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/** A past order is put back into the cart. */
@RunWith(RobolectricTestRunner.class)
public class ReorderTest extends WithBackend {

    /**
     * Builds one order line for createCart. Original and selling price get the same value, so the
     * line carries no discount, and both type fields are "simple". The quantity is stored on the
     * product itself.
     */
    static ProductDbDto item(int id, String name, float price, int qty) {
        ProductDbDto product = new ProductDbDto();
        product.setId(id);
        product.setName(name);
        product.setOrignalPrice(price);
        product.setSellingPrice(price);
        product.setQty(qty);
        product.setTypeId("simple");
        product.setOriginalTypeId("simple");
        return product;
    }

    /** The last order, delivered, is offered on home; its Reorder fills the cart and opens it. */
    @Test
    public void reorderCardPutsTheLastOrderBackInTheCart() throws Exception {
        // The seed user's last order has been delivered.
        backend.seed().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("status", "DELIVERED");
        // The seed is edited before the launch, so the app's first calls already see the order as
        // delivered.
        Activity activity = OrdersSyncTest.launchSignedIn(backend);

        HomeScreensTest.tapOnHome(activity, "Reorder");
        // Tapping Reorder must leave the cart on screen with the order's burger listed.
        CartFragment cart = StartTest.shown(activity, CartFragment.class);
        assertNotNull(CartCheckoutJobsTest.row(cart, "Famous Star"));
        // The table is read after the screen check, so the rows already hold the reordered lines:
        // one product, 101, with the order's quantity of 2.
        List<CartItem> rows = db(() -> DbHelper.getInstance().cartDao().getAll());
        assertEquals(1, rows.size());
        assertEquals(101, rows.get(0).getProductId());
        assertEquals(2, rows.get(0).getQuantity());
    }

    @Test
    public void reorderReplacesTheCartWithTheOrdersItems() throws Exception {
        // A row for product 999, which is not in the order, is stored first. Its absence
        // afterwards shows that the cart is replaced rather than merged.
        CartItem old = new CartItem();
        old.setLangMenuIdProductId("en#1#1#999#SA");
        old.setLangMenuIdCatIdProductId("en#1#1#9#999#SA");
        db(() -> {
            DbHelper.getInstance().cartDao().insert(old);
            return null;
        });
        OrderInfo order = new OrderInfo();
        order.setItems(new ArrayList<>(Arrays.asList(item(101, "Famous Star", 21f, 2), item(205, "Curly Fries", 9f, 1))));

        // createCart answers through a ResultLiveData whose value stays null until the work ends.
        ResultLiveData<Integer> done = new BaseViewModel(AppComponent.getInstance()).createCart(order, "reorder");
        // The empty observer makes the LiveData active, so any source it forwards from runs; await
        // then polls getValue until it is set.
        done.observeForever(value -> { });
        await(() -> done.getValue() != null);

        List<CartItem> cart = db(() -> DbHelper.getInstance().cartDao().getAll());
        assertEquals(2, cart.size());
        // The rows come back in no fixed order, so the line for product 101 is picked by its id.
        CartItem star = cart.get(0).getProductId() == 101 ? cart.get(0) : cart.get(1);
        assertEquals(2, star.getQuantity());
        assertEquals(21f, star.getSellingPrice(), 0.001);
        assertFalse(cart.stream().anyMatch(row -> row.getProductId() == 999));
        // Only the ending of the row's key is checked, and it carries the product's id.
        assertTrue(star.getLangMenuIdProductId().endsWith("#101#SA"));
        // An item no longer on the menu stays in the cart, flagged unavailable, and the reorder
        // reports it.
        assertTrue(cart.get(0).getProductId() == 205 ? cart.get(0).isUnavailable() : cart.get(1).isUnavailable());
        // The result is 1 here, matching the single item flagged unavailable.
        assertEquals(1, (int) done.getValue());
    }
}
