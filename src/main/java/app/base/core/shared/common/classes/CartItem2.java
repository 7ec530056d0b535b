package app.base.core.shared.common.classes;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.sydevan.me.data.db.entity.ProductDbDto;

/**
 * A cart row with the menu product it points at (matched on langMenuIdCatIdProductId). Once the
 * current menu no longer has it, the row's product is the one it was added with.
 */
public class CartItem2 {
    @Embedded
    public CartItem cartItem;

    @Relation(parentColumn = "langMenuIdCatIdProductId", entityColumn = "langMenuIdCatIdProductId")
    public ProductDbDto product;

    public CartItem getCartItem() {
        return cartItem;
    }

    public ProductDbDto getProduct() {
        return product != null ? product : cartItem.getProduct();
    }
}
