/*
 * Room data-access interface for the t_cart table. Writes replace rows on key conflict, and reads
 * return cart rows, their joined views or the last stored product. Three LiveData sums give the
 * cart's totals and item count and are re-emitted after every change to the table.
 */
package app.shared.core.common.base.support;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItemView;

@Dao
public interface CartDao {
    /**
     * Replaces the row with the same cart id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CartItem cartItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CartItem> cartItems);

    @Update
    void updateCartItems(List<CartItem> cartItems);

    @Delete
    void delete(CartItem cartItem);

    @Query("DELETE FROM t_cart")
    void deleteAll();

    @Query("DELETE FROM t_cart WHERE cart_id = :id")
    void deleteById(int id);

    @Query("DELETE FROM t_cart WHERE productId = :productId")
    void deleteByProductId(int productId);

    @Query("DELETE FROM t_cart WHERE isDiscountItem = 1")
    void deleteDiscountedItems();

    @Query("SELECT * FROM t_cart")
    List<CartItem> getAll();

    @Query("SELECT * FROM t_cart WHERE productId = :productId")
    List<CartItem> getByProductId(int productId);

    /**
     * Runs as one transaction so the cart rows and the related rows Room loads for each
     * CartItemView come from the same state.
     */
    @Transaction
    @Query("SELECT * FROM t_cart")
    List<CartItemView> getAllCartItems();

    /**
     * The stored product of the row with the highest cart id, or null for an empty cart.
     */
    @Query("SELECT product_json FROM t_cart ORDER BY cart_id DESC LIMIT 1")
    ProductDbDto getLastProduct();

    /**
     * IFNULL turns the NULL that SUM gives on an empty cart into 0, so observers get 0 rather than
     * null; the same holds for the next two queries.
     */
    @Query("SELECT IFNULL(SUM(sellingPrice), 0) FROM t_cart")
    LiveData<Float> observeTotalPrice();

    @Query("SELECT IFNULL(SUM(orignalPrice), 0) FROM t_cart")
    LiveData<Float> observeSubtotal();

    @Query("SELECT IFNULL(SUM(quantity), 0) FROM t_cart")
    LiveData<Integer> observeItemCount();
}
