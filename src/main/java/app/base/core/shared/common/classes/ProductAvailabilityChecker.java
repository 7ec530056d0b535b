package app.base.core.shared.common.classes;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether a product is offered for an order type, from its services flags. Order types: 0, 2 and 3
 * delivery, 1 pickup, 4 dine-in, 6 carhop; any other type, such as 5 drive-thru, and a product
 * without services count as available.
 */
public class ProductAvailabilityChecker {

    public boolean isAvailable(ProductDbDto product, int deliveryType) {
        ProductDbDto.Services services = product.getServices();
        if (services == null) {
            return true;
        }
        switch (deliveryType) {
            case 0:
            case 2:
            case 3:
                return services.getDelivery() == 1;
            case 1:
                return services.getPickup() == 1;
            case 4:
                return services.getDineIn() == 1;
            case 6:
                return services.getCarhop() == 1;
            default:
                return true;
        }
    }

    /**
     * The items whose product is available, in their order.
     */
    public List<CartItemModel> filterAvailable(List<CartItemModel> items, int deliveryType) {
        List<CartItemModel> available = new ArrayList<>();
        for (CartItemModel item : items) {
            if (isAvailable(item.getProduct(), deliveryType)) {
                available.add(item);
            }
        }
        return available;
    }

    /**
     * Marks each cart row unavailable, or available again, for the order type and saves the rows.
     * Writes the database, so it must run off the main thread.
     */
    public void check(List<CartItem2> cartItems, int deliveryType) {
        if (cartItems == null) {
            return;
        }
        List<CartItem> rows = new ArrayList<>();
        for (CartItem2 item : cartItems) {
            CartItem row = item.getCartItem();
            if (row.getProduct() != null) {
                row.setUnavailable(!isAvailable(row.getProduct(), deliveryType));
                rows.add(row);
            }
        }
        AppComponent.getInstance().getDatabase().cartDao().updateCartItems(rows);
    }
}
