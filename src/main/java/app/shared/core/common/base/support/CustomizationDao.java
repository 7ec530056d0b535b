/*
 * Room data-access interface for the t_customization table. Rows can be removed one by one, all at
 * once, or by the product they belong to.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.base.core.shared.common.classes.CartItem3;

@Dao
public interface CustomizationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CartItem3 cartItem3);

    @Update
    void update(CartItem3 cartItem3);

    @Query("SELECT * FROM t_customization")
    List<CartItem3> getAll();

    @Query("DELETE FROM t_customization WHERE customization_id = :id")
    void deleteById(int id);

    /**
     * Removes every customization row of the given product id.
     */
    @Query("DELETE FROM t_customization WHERE customizationTableProductId = :productId")
    void deleteByParentId(int productId);

    @Query("DELETE FROM t_customization")
    void deleteAll();
}
