/*
 * Room data-access interface for the t_prev_ordered_products table that only adds rows (replacing
 * one with the same key) or clears the table.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.base.core.shared.common.classes.OrderItemRecord;

@Dao
public interface PrevOrderedProductDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OrderItemRecord orderItemRecord);

    @Query("DELETE FROM t_prev_ordered_products")
    void deleteAll();
}
