/*
 * A Room row for a favorite product, keyed by id, holding the product object and the time it was
 * favorited.
 */
package app.base.core.shared.common.classes;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sydevan.me.data.db.entity.ProductDbDto;

/**
 * A favorite product (table t_fav_products); the product is stored as JSON.
 */
@Entity(tableName = "t_fav_products")
public class FavoriteItem {
    public int favoriteProductTableProductId;
    @PrimaryKey
    public int id;
    /**
     * The constructor always sets this to the current time in milliseconds, so rows made through
     * it never rely on the column default.
     */
    @ColumnInfo(defaultValue = "'CURRENT_TIMESTAMP'")
    public long createdAt;
    public ProductDbDto productsV1;

    public FavoriteItem(int favoriteProductTableProductId, int id, ProductDbDto productsV1) {
        this.favoriteProductTableProductId = favoriteProductTableProductId;
        this.id = id;
        this.productsV1 = productsV1;
        this.createdAt = System.currentTimeMillis();
    }
}
