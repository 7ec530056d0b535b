package app.base.core.shared.common.classes;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

/**
 * Product storage (table t_product_menu). Keys have the form language#menuId#menuTempId#COUNTRY
 * (langMenuId), with the product id (langMenuIdProductId) or the category and product ids
 * (langMenuIdCatIdProductId) before the country. Where a method takes a key, a leading part of it
 * such as "en#12" also matches. The LiveData methods return observable forms of the same lookups.
 */
@Dao
public interface ProductRepository {
    @Query("DELETE FROM t_product_menu")
    void clearAll();

    @Query("DELETE FROM t_product_menu WHERE langMenuId = :langMenuId")
    void delete(String langMenuId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ProductDbDto> response);

    @Query("SELECT * FROM t_product_menu WHERE id = :id AND (langMenuIdCatIdProductId = :key OR langMenuIdCatIdProductId LIKE :key || '#%') LIMIT 1")
    ProductDbDto getProduct(int id, String key);

    @Query("SELECT * FROM t_product_menu WHERE id = :productId AND langMenuId = :langMenuId LIMIT 1")
    ProductDbDto findProduct(int productId, String langMenuId);

    /**
     * Every category's row of one product in one menu.
     */
    @Query("SELECT * FROM t_product_menu WHERE langMenuIdProductId = :langMenuIdProductId")
    List<ProductDbDto> findProducts(String langMenuIdProductId);

    @Query("SELECT * FROM t_product_menu WHERE language = :language AND id = :id")
    List<ProductDbDto> getProductsByLanguage(String language, int id);

    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE id = :id AND (langMenuId = :key OR langMenuId LIKE :key || '#%') LIMIT 1")
    CartItemModel getCartItem(int id, String key);

    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE id = :id AND (langMenuId = :key OR langMenuId LIKE :key || '#%') LIMIT 1")
    LiveData<CartItemModel> observeCartItem(int id, String key);

    /**
     * One model per product id, whatever the number of categories the product is in.
     */
    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE id IN (:productIds) AND (langMenuId = :key OR langMenuId LIKE :key || '#%') GROUP BY id")
    LiveData<List<CartItemModel>> observeByIdList(List<Integer> productIds, String key);

    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE id IN (:productIds) AND catId = :catId AND (langMenuId = :key OR langMenuId LIKE :key || '#%')")
    LiveData<List<CartItemModel>> observeByIds(List<Integer> productIds, int catId, String key);
}
