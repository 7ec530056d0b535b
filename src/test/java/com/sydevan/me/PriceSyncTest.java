/*
 * Robolectric tests of PriceSyncTask, which rewrites cart rows from the products stored locally.
 * The first test puts a row with deliberately wrong prices into the cart and polls until the task
 * has rewritten them. The second edits the backend's seed menu and relaunches so that the new menu
 * is stored, then follows the reorder cart through the sync and its availability check. Both tests
 * poll through await with db calls, and any exception counts as not yet ready.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.ui.home.menu.cart.CartFragment;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.ksa.hardeesburger.fastfood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartViewModel3;
import app.base.core.shared.common.classes.LocationRepository;
import app.base.core.shared.common.classes.PriceSyncTask;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/** The background price sync re-prices the cart from the stored menu. */
@RunWith(RobolectricTestRunner.class)
public class PriceSyncTest extends WithBackend {

    @Test
    public void cartRowsTakeTheStoredMenuPrices() throws Exception {
        // The writable database is opened first, and the stored menu fills in afterwards. The loop
        // therefore polls until the product is found, and an exception thrown before then counts
        // as false.
        DbHelper.getInstance().getOpenHelper().getWritableDatabase();
        await(() -> {
            try {
                return db(() -> DbHelper.getInstance().productRepository().findProducts("en#1#1#201#SA")).size() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        ProductDbDto fries = db(() -> DbHelper.getInstance().productRepository().findProducts("en#1#1#201#SA")).get(0);
        // The prices set here and on the row (1, 0 and 2) differ from the stored menu's, so the
        // values read after the sync show the rewrite.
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

        // The task runs in the background, so polling waits for a selling price of 12 before the
        // row is read again. At that point the original price is 14, and the row's product carries
        // a final price of 7 instead of the 1 set above.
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

    /**
     * Returns the first row with that product id, or null. A null inside an await's try throws,
     * which simply keeps the poll going.
     */
    static CartItem line(List<CartItem> cart, int productId) {
        return cart.stream().filter(row -> row.getProductId() == productId).findFirst().orElse(null);
    }

    /**
     * Curly Fries goes from 9 to 12 and Onion Rings leaves the menu on the stand-in; the app
     * started again brings the new menu in, and the cart opened in its reorder mode runs the sync.
     * The sync leaves the row whose product left the menu as it was; the cart's validation names it
     * not available, so Place order waits until the user removes the row.
     */
    @Test
    public void theReorderCartRepricesFromTheNewMenuAndOrdersOnceTheProductThatLeftItIsRemoved() throws Exception {
        LiveData<Result<Address>> saved = new LocationRepository(AppComponent.getInstance())
                .registerDeliveryAddress(24.71, 46.67, "Olaya St", "12", "3", "Mall", "1", "Gate 2", "Home", null, true);
        // An observer keeps the LiveData active so that the address request delivers its value.
        saved.observeForever(value -> { });
        await(() -> saved.getValue() != null);
        AppPreferences.getInstance().setLocationSkipped(true);
        HardeesHomeActivity home = (HardeesHomeActivity) launchSignedIn("501234567", null);
        new BaseViewModel(AppComponent.getInstance()).saveMenuTempMenuId(12, 3);
        home.onAddressSelected(saved.getValue().getData(), null);
        home.setMenuLoading(true);
        settle();
        CartViewModel3 cart = new ViewModelProvider(home, AppModuleHolder.getInstance().getViewModelFactory()).get(CartViewModel3.class);
        // Two units of product 301 and one of 303 go into the cart, and the poll waits until both
        // rows are stored.
        cart.addProduct(2, db(() -> DbHelper.getInstance().productRepository().findProducts("en#12#3#301#SA")).get(0), null, null);
        cart.addProduct(1, db(() -> DbHelper.getInstance().productRepository().findProducts("en#12#3#303#SA")).get(0), null, null);
        await(() -> {
            try {
                return db(() -> DbHelper.getInstance().cartDao().getAll()).size() == 2;
            } catch (Exception e) {
                return false;
            }
        });

        JsonObject menu = backend.seed().getAsJsonArray("menus").get(0).getAsJsonObject();
        for (com.google.gson.JsonElement category : menu.getAsJsonArray("categories")) {
            JsonArray products = category.getAsJsonObject().getAsJsonArray("products");
            // Walking each product list backwards lets remove(i) drop product 303 without skipping
            // the element that shifts into its place.
            for (int i = products.size() - 1; i >= 0; i--) {
                JsonObject product = products.get(i).getAsJsonObject();
                if (product.get("id").getAsInt() == 301) {
                    // Product 301 is repriced to 12 in the seed the backend serves, before the app
                    // is launched again.
                    product.addProperty("finalPrice", 12);
                    product.addProperty("specialPrice", 12);
                } else if (product.get("id").getAsInt() == 303) {
                    products.remove(i);
                }
            }
        }
        home = (HardeesHomeActivity) launchApp();
        // Product 303 disappearing from the stored menu shows that the relaunch has brought the
        // edited menu in.
        await(() -> {
            try {
                return db(() -> DbHelper.getInstance().productRepository().findProducts("en#12#3#303#SA")).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });

        home.openReorderCart(3);
        // Two units at the new price of 12 give the selling price of 24 that this poll waits for.
        // If line returns null before the rows load, the exception is caught as not ready.
        await(() -> {
            try {
                return line(db(() -> DbHelper.getInstance().cartDao().getAll()), 301).getSellingPrice() == 24f;
            } catch (Exception e) {
                return false;
            }
        });
        settle();
        CartFragment cartPage = StartTest.shown(home, CartFragment.class);
        List<CartItem> rows = db(() -> DbHelper.getInstance().cartDao().getAll());
        assertEquals(12f, line(rows, 301).getProduct().getFinalPrice(), 0.001);
        // The row whose product left the menu keeps its earlier selling price of 10.
        assertEquals(10f, line(rows, 303).getSellingPrice(), 0.001);
        // The cart's validation names Onion Rings not available: the review dialog shows and
        // Place order stays disabled until the user takes the row out: a list update (Review cart
        // syncs the menu again) enables it at once, and that update's validation disables it again.
        View page = cartPage.getView();
        await(() -> CartCheckoutJobsTest.dialog() != null
                && CartCheckoutJobsTest.find(CartCheckoutJobsTest.dialog().getWindow().getDecorView(), "Review cart") != null);
        await(() -> !page.findViewById(R.id.tv_add_to_cart).isEnabled());
        tap(CartCheckoutJobsTest.find(CartCheckoutJobsTest.dialog().getWindow().getDecorView(), "Review cart"));
        await(() -> !page.findViewById(R.id.tv_add_to_cart).isEnabled());
        tap(CartCheckoutJobsTest.row(cartPage, "Onion Rings").findViewById(R.id.tv_cart_item_remove));
        // The list update enables Place order at once; the new validation's answer keeps it so.
        await(() -> cartPage.cartValidation.getNotAvailable().isEmpty());
        settle();
        assertTrue(page.findViewById(R.id.tv_add_to_cart).isEnabled());
        assertNull(CartCheckoutJobsTest.row(cartPage, "Onion Rings"));
        // The price shown for the row after the removal is the synced 2 × 12, formatted to two
        // decimals with the currency.
        assertEquals("24.00 SAR", CartCheckoutJobsTest.text(CartCheckoutJobsTest.row(cartPage, "Curly Fries"), R.id.tv_cart_item_price));
        assertTrue(page.findViewById(R.id.tv_add_to_cart).isShown());
    }
}
