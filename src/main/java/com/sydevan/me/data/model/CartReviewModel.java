/*
 * State of a cart review: progress, whether it started from the cart, and an error code.
 */
package com.sydevan.me.data.model;

public class CartReviewModel {
    /**
     * A Boolean object, so progress can be null as a third state besides true and false.
     */
    private Boolean progress;
    private boolean reviewFromCart;
    private int error;

    public CartReviewModel(Boolean progress, boolean reviewFromCart, int error) {
        this.progress = progress;
        this.reviewFromCart = reviewFromCart;
        this.error = error;
    }

    public Boolean getProgress() {
        return progress;
    }

    public boolean isReviewFromCart() {
        return reviewFromCart;
    }

    public int getError() {
        return error;
    }
}
