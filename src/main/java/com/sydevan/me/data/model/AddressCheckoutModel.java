/*
 * Tells an address screen whether it was opened for checkout, and which location screen type it
 * is.
 */
package com.sydevan.me.data.model;

public class AddressCheckoutModel {
    private boolean forCheckout;
    private int locationScreenType;

    /**
     * Both values are fixed here, since there are no setters.
     */
    public AddressCheckoutModel(boolean forCheckout, int locationScreenType) {
        this.forCheckout = forCheckout;
        this.locationScreenType = locationScreenType;
    }

    public boolean isForCheckout() {
        return forCheckout;
    }

    public int getLocationScreenType() {
        return locationScreenType;
    }
}
