package app.base.core.shared.common.classes;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

/**
 * A menu product with its stored customization (by product id) and its cart rows (by
 * langMenuIdProductId, so rows of every category of the product in that menu).
 */
public class CartItemModel {
    @Embedded
    public ProductDbDto product;

    @Relation(parentColumn = "id", entityColumn = "customizationTableProductId")
    public CartItem3 customization;

    @Relation(parentColumn = "langMenuIdProductId", entityColumn = "langMenuIdProductId")
    public List<CartItem> cartItems;

    public ProductDbDto getProduct() {
        return product;
    }

    public void setProduct(ProductDbDto product) {
        this.product = product;
    }

    public CartItem3 getCustomization() {
        return customization;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }
}
