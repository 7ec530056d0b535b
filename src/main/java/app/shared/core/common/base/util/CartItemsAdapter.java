/*
 * Extends CartAdapter for the cart screen, passing the given callbacks on to its constructor.
 */
package app.shared.core.common.base.util;

import app.base.core.shared.common.classes.CartItemMapper;

/**
 * The cart screen's list adapter.
 */
public class CartItemsAdapter extends CartAdapter {
    public CartItemsAdapter(CartItemMapper mapper, Callbacks callbacks) {
        super(callbacks);
    }
}
