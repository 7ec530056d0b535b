/*
 * Read-only holder of an OrderInfo.OrderStatus, a Store and a uOrderRef string. There are no
 * setters, so values are only ever written straight to the fields.
 */
package com.sydevan.me.data.model;

import com.sydevan.me.data.model.checkoutApi.OrderInfo;

public class OrderSatusModel {
    private OrderInfo.OrderStatus status;
    private Store store;
    private String uOrderRef;

    public OrderInfo.OrderStatus getStatus() {
        return status;
    }

    public Store getStore() {
        return store;
    }

    public String getuOrderRef() {
        return uOrderRef;
    }
}
