package app.base.core.shared.common.classes;

import android.os.AsyncTask;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.CartReviewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a menu in t_store_menu and its categories and products in t_category_menu and
 * t_product_menu, replacing the categories and products stored before under the same langMenuId.
 * A menu without a langMenuId gets "language#menuId#menuTempId#country".
 */
public class SaveMenuDataTask extends AsyncTask<StoreMenuDbDto, Void, Void> {
    @Override
    protected Void doInBackground(StoreMenuDbDto... menus) {
        DbHelper db = DbHelper.getInstance();
        for (StoreMenuDbDto menu : menus) {
            if (menu == null) {
                continue;
            }
            String menuKey = menu.getLanguage() + "#" + menu.getMenuId() + "#" + menu.getMenuTempId() + "#";
            if (menu.getLangMenuId() == null || menu.getLangMenuId().isEmpty()) {
                menu.setLangMenuId(menuKey + menu.getCountry());
            }
            String langMenuId = menu.getLangMenuId();

            List<CategoryMenuDbDto> categories = new ArrayList<>();
            List<ProductDbDto> products = new ArrayList<>();
            if (menu.getCategories() != null) {
                for (CategoryMenuDbDto category : menu.getCategories()) {
                    category.langMenuId = langMenuId;
                    category.langMenuIdCatId = menuKey + category.id + "#" + menu.getCountry();
                    category.categoryTableMenuId = menu.getMenuId();
                    category.menuId = menu.getMenuId();
                    category.menuTempId = menu.getMenuTempId();
                    category.language = menu.getLanguage();
                    category.country = menu.getCountry();
                    categories.add(category);
                    if (category.products != null) {
                        for (ProductDbDto product : category.products) {
                            product.setLanguage(menu.getLanguage());
                            product.setCountry(menu.getCountry());
                            product.setMenuId(menu.getMenuId());
                            product.setMenuTempId(menu.getMenuTempId());
                            product.setCatId(category.id);
                            product.setAllRelationId();
                            product.setIsFromLocalDb(1);
                            products.add(product);
                        }
                    }
                }
            }

            db.runInTransaction(() -> {
                db.storeMenuDao().insert(menu);
                db.categoryMenuDao().deleteByLangMenuId(langMenuId);
                db.productRepository().delete(langMenuId);
                db.categoryMenuDao().insertAll(categories);
                db.productRepository().save(products);
            });
        }
        return null;
    }

    /**
     * A new menu from the server is read as the menu in use and ends the menu sync here, as a kept
     * menu ends it in the view model; during a cart's review (a complete sync) the cart is first
     * re-priced from it, and the price sync ends the review.
     */
    @Override
    protected void onPostExecute(Void unused) {
        AppComponent.getInstance().getCartManager().reInitMenuQuery();
        CartReviewModel review = AppComponent.getInstance().getCartReview().getValue();
        if (review != null && Boolean.TRUE.equals(review.getProgress()) && review.isReviewFromCart()) {
            new PriceSyncTask().execute();
        } else {
            AppComponent.getInstance().updateMenuSyncState(false, 0, false);
        }
    }
}
