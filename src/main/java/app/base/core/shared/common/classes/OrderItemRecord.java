/*
 * Room entity for one previously ordered product, keyed by its id column. The field names differ
 * from the column names, and the ColumnInfo annotations map one to the other.
 */
package app.base.core.shared.common.classes;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product seen in the user's previous orders (table t_prev_ordered_products).
 */
@Entity(tableName = "t_prev_ordered_products")
public class OrderItemRecord {
    @ColumnInfo(name = "prevOrderProductId")
    private int productId;
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int itemId;
    /**
     * createdAt is stored in the updatedAt column, with the default given in the annotation.
     */
    @ColumnInfo(name = "updatedAt", defaultValue = "'CURRENT_TIMESTAMP'")
    private long createdAt;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
