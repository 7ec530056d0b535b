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
 * Product storage queried by id and a category string. The LiveData methods return observable
 * forms of the same lookups.
 * <p>
 * Room DAO of t_product_menu. Keys have the form language#menuId#menuTempId#COUNTRY (langMenuId),
 * with the product id (langMenuIdProductId) or the category and product ids
 * (langMenuIdCatIdProductId) before the country. Where a method takes a key, a leading part of it
 * such as "en#12" also matches.
 */
@Dao
public interface ProductRepository {
    @Query("DELETE FROM t_product_menu")
    void clearAll();
    @Query("DELETE FROM t_product_menu WHERE langMenuId = :category")
    void delete(String category);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ProductDbDto> response);
    @Query("SELECT * FROM t_product_menu WHERE id = :id AND (langMenuIdCatIdProductId = :name OR langMenuIdCatIdProductId LIKE :name || '#%') LIMIT 1")
    ProductDbDto getProduct(int id, String name);
    @Query("SELECT * FROM t_product_menu WHERE catId = :id AND id IN (:ids) AND (langMenuId = :category OR langMenuId LIKE :category || '#%')")
    List<ProductDbDto> getProducts(int id, List<Integer> ids, String category);
    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE id = :id AND (langMenuId = :category OR langMenuId LIKE :category || '#%') LIMIT 1")
    CartItemModel getCartItem(int id, String category);
    @Query("SELECT * FROM t_product_menu WHERE typeId = :designType LIMIT :count")
    List<ProductDbDto> getProductsByCategory(String designType, int count);
    /**
     * One model per product id, whatever the number of categories the product is in.
     */
    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE id IN (:productIds) AND (langMenuId = :category OR langMenuId LIKE :category || '#%') GROUP BY id")
    LiveData<List<CartItemModel>> observeByIdList(List<Integer> productIds, String category);
    /**
     * depth is the category id.
     */
    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE id IN (:productIds) AND catId = :depth AND (langMenuId = :category OR langMenuId LIKE :category || '#%')")
    LiveData<List<CartItemModel>> observeByIds(List<Integer> productIds, int depth, String category);
    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE id = :id AND (langMenuId = :category OR langMenuId LIKE :category || '#%') LIMIT 1")
    LiveData<CartItemModel> observeCartItem(int id, String category);
    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE langMenuId = :category OR langMenuId LIKE :category || '#%'")
    List<CartItemModel> getCartItems(String category);
    @Query("SELECT * FROM t_product_menu WHERE id = :productId AND (langMenuId = :category OR langMenuId LIKE :category || '#%') LIMIT 1")
    ProductDbDto findProduct(int productId, String category);
    /**
     * Every category's row of one product in one menu; category is its langMenuIdProductId.
     */
    @Query("SELECT * FROM t_product_menu WHERE langMenuIdProductId = :category")
    List<ProductDbDto> findProducts(String category);
    @Transaction
    @Query("SELECT * FROM t_product_menu WHERE langMenuId = :category OR langMenuId LIKE :category || '#%'")
    LiveData<List<CartItemModel>> observeProducts(String category);
    @Query("SELECT * FROM t_product_menu WHERE language = :language AND id = :id")
    List<ProductDbDto> getProductsByLanguage(String language, int id);
}
