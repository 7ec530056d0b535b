package app.base.core.shared.common.classes;

import java.util.List;

/**
 * A menu category with the products suggested from it for the cart.
 */
public class CartItemWithSuggestions {
    public CategoryMenuDbDto entity;
    public List<CartItemModel> suggestedItems;

    public List<CartItemModel> getSuggestedItems() {
        return suggestedItems;
    }
}
