package com.sydevan.me;

import static org.junit.Assert.assertEquals;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.ProductDbDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.PriceSyncTask;

/** J12: the background price sync re-prices the cart from the stored menu. */
@RunWith(RobolectricTestRunner.class)
public class PriceSyncTest extends WithBackend {

    @Test
    public void cartRowsTakeTheStoredMenuPrices() throws Exception {
        DbHelper.getInstance().getOpenHelper().getWritableDatabase();
        await(() -> {
            try {
                return db(() -> DbHelper.getInstance().productRepository().findProducts("en#1#1#201#SA")).size() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        ProductDbDto fries = db(() -> DbHelper.getInstance().productRepository().findProducts("en#1#1#201#SA")).get(0);
        fries.setFinalPrice(1);
        fries.setSpecialPrice(0);
        CartItem row = new CartItem();
        row.setProductId(201);
        row.setLangMenuIdProductId(fries.getLangMenuIdProductId());
        row.setLangMenuIdCatIdProductId(fries.getLangMenuIdCatIdProductId());
        row.setQuantity(2);
        row.setSellingPrice(2);
        row.setOriginalPrice(2);
        row.setProduct(fries);
        db(() -> {
            DbHelper.getInstance().cartDao().insert(row);
            return null;
        });

        new PriceSyncTask().execute();
        await(() -> {
            try {
                return db(() -> DbHelper.getInstance().cartDao().getAll().get(0)).getSellingPrice() == 12f;
            } catch (Exception e) {
                return false;
            }
        });
        CartItem synced = db(() -> DbHelper.getInstance().cartDao().getAll().get(0));
        assertEquals(14f, synced.getOriginalPrice(), 0.001);
        assertEquals(7f, synced.getProduct().getFinalPrice(), 0.001);
    }
}
