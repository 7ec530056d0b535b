/*
 * Read-only pair of a CartValidationResModel and an OrderPlaced; either may be null.
 */
package com.sydevan.me.data.model.checkoutApi;

import com.sydevan.me.data.cartModel.CartValidationResModel;

public class Data {
    private CartValidationResModel cartValidate;
    private OrderPlaced orderPlaced;

    public CartValidationResModel getCartValidate() {
        return cartValidate;
    }

    public OrderPlaced getOrderPlaced() {
        return orderPlaced;
    }
}
