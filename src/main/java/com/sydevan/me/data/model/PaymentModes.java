/*
 * Read-only id, name and int defaultPayment for one payment mode. The ints start at 0 and name at
 * null.
 */
package com.sydevan.me.data.model;

public class PaymentModes {
    private int id;
    private String name;
    private int defaultPayment;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDefaultPayment() {
        return defaultPayment;
    }
}
