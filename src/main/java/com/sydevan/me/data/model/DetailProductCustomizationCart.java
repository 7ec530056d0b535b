/*
 * Groups what the product detail screen edits: the cart lines, one customization, the product and
 * a cart id.
 */
package com.sydevan.me.data.model;

import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem3;
import com.sydevan.me.data.db.entity.ProductDbDto;
import java.util.List;

/**
 * Every field has a setter and starts null or 0.
 */
public class DetailProductCustomizationCart {
    private List<CartItem> cart;
    private CartItem3 customization;
    private ProductDbDto productDbDto;
    private int cartId;

    public List<CartItem> getCart() {
        return cart;
    }

    /**
     * The list is stored as passed, not copied.
     */
    public void setCart(List<CartItem> cart) {
        this.cart = cart;
    }

    public CartItem3 getCustomization() {
        return customization;
    }

    public void setCustomization(CartItem3 customization) {
        this.customization = customization;
    }

    public ProductDbDto getProductDbDto() {
        return productDbDto;
    }

    public void setProductDbDto(ProductDbDto productDbDto) {
        this.productDbDto = productDbDto;
    }

    public int getCartId() {
        return cartId;
    }

    /**
     * Stays 0 until set, so 0 stands for no cart id.
     */
    public void setCartId(int cartId) {
        this.cartId = cartId;
    }
}
