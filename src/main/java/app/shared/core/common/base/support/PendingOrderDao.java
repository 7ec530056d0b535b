/*
 * Room data-access interface for the t_pending_orders table, keyed by orderId. Orders are replaced
 * on insert, read by id or as the newest by createdAt, and can be touched or cleared.
 */
package app.shared.core.common.base.support;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sydevan.me.data.model.PendingOrderUIDTO;

@Dao
public interface PendingOrderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PendingOrderUIDTO pendingOrder);

    @Query("SELECT * FROM t_pending_orders WHERE orderId = :orderId")
    PendingOrderUIDTO getOrder(String orderId);

    /**
     * The most recently created order, or null.
     */
    @Query("SELECT * FROM t_pending_orders ORDER BY createdAt DESC LIMIT 1")
    PendingOrderUIDTO getLatestOrder();

    /**
     * Same query as getLatestOrder, but observed: it emits null while the table is empty and emits
     * again after each change.
     */
    @Query("SELECT * FROM t_pending_orders ORDER BY createdAt DESC LIMIT 1")
    LiveData<PendingOrderUIDTO> observeLatest();

    /**
     * Sets the order's updatedAt to now, in milliseconds.
     */
    @Query("UPDATE t_pending_orders SET updatedAt = CAST(strftime('%s', 'now') AS INTEGER) * 1000 WHERE orderId = :orderId")
    void updateOrder(String orderId);

    @Query("DELETE FROM t_pending_orders")
    void deleteAll();
}
