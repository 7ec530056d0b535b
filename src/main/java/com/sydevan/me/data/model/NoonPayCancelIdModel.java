/*
 * Holds one payment id string, set in the constructor; no getter exists.
 */
package com.sydevan.me.data.model;

public class NoonPayCancelIdModel {
    private String paymentId;

    public NoonPayCancelIdModel(String paymentId) {
        this.paymentId = paymentId;
    }
}
