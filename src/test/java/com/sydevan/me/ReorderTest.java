package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;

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

/** J15: a past order is put back into the cart. */
@RunWith(RobolectricTestRunner.class)
public class ReorderTest extends WithBackend {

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

    @Test
    public void reorderReplacesTheCartWithTheOrdersItems() throws Exception {
        CartItem old = new CartItem();
        old.setLangMenuIdProductId("en#1#1#999#SA");
        old.setLangMenuIdCatIdProductId("en#1#1#9#999#SA");
        db(() -> {
            DbHelper.getInstance().cartDao().insert(old);
            return null;
        });
        OrderInfo order = new OrderInfo();
        order.setItems(new ArrayList<>(Arrays.asList(item(101, "Famous Star", 21f, 2), item(205, "Curly Fries", 9f, 1))));

        ResultLiveData<Integer> done = new BaseViewModel(AppComponent.getInstance()).createCart(order, "reorder");
        done.observeForever(value -> { });
        await(() -> done.getValue() != null);

        List<CartItem> cart = db(() -> DbHelper.getInstance().cartDao().getAll());
        assertEquals(2, cart.size());
        CartItem star = cart.get(0).getProductId() == 101 ? cart.get(0) : cart.get(1);
        assertEquals(2, star.getQuantity());
        assertEquals(21f, star.getSellingPrice(), 0.001);
        assertFalse(cart.stream().anyMatch(row -> row.getProductId() == 999));
        assertTrue(star.getLangMenuIdProductId().endsWith("#101#SA"));
    }
}
