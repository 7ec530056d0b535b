package app.base.core.shared.common.classes;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.suggestion.AddOnsCartItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the cart's add-on section from the add-on product ids the server suggests.
 */
public class CartItemMapper {

    /**
     * The current menu's products for the given ids, in their order, leaving out ids the menu
     * lacks and products already in the cart. Reads the database, so it must run off the main
     * thread.
     */
    public Result<AddOnsCartItem> map(AppComponent appComponent, List<CartItem2> cartProducts, List<Integer> addOnIds) {
        List<ProductDbDto> addOns = new ArrayList<>();
        if (addOnIds != null) {
            Set<Integer> productIdsInCart = new HashSet<>();
            if (cartProducts != null) {
                for (CartItem2 cartProduct : cartProducts) {
                    productIdsInCart.add(cartProduct.getCartItem().getProductId());
                }
            }
            String menuKey = appComponent.getPreferences().buildCartKey();
            for (Integer addOnId : addOnIds) {
                if (addOnId == null || productIdsInCart.contains(addOnId)) {
                    continue;
                }
                ProductDbDto product = appComponent.getDatabase().productRepository().findProduct(addOnId, menuKey);
                if (product != null) {
                    addOns.add(product);
                }
            }
        }
        return new Result<>(new AddOnsCartItem(addOns));
    }
}
