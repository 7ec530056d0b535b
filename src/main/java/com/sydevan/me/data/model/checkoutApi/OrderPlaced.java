/*
 * Holds the outcome of placing an order: a firestoreEnable flag, the placed order's OrderInfo and
 * a redirection URL. Only the URL can be changed after parsing.
 */
package com.sydevan.me.data.model.checkoutApi;

public class OrderPlaced {
    private boolean firestoreEnable;
    private OrderInfo orderInfo;
    private String noonpayRedirectionUrl;

    public boolean isFirestoreEnable() {
        return firestoreEnable;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public String getNoonpayRedirectionUrl() {
        return noonpayRedirectionUrl;
    }

    public void setNoonpayRedirectionUrl(String noonpayRedirectionUrl) {
        this.noonpayRedirectionUrl = noonpayRedirectionUrl;
    }
}
