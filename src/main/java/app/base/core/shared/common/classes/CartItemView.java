package app.base.core.shared.common.classes;

import androidx.room.Relation;

import com.sydevan.me.data.db.entity.ProductDbDto;

/**
 * A cart row with its menu product, as read by the price sync. originalProduct is the same menu
 * row as getProduct(), kept apart so the sync can compare it with the row's stored product.
 */
public class CartItemView extends CartItem2 {
    @Relation(parentColumn = "langMenuIdCatIdProductId", entityColumn = "langMenuIdCatIdProductId")
    public ProductDbDto originalProduct;
}
