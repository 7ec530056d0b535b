/*
 * Records an int quantity and a boolean increased, both set in the constructor and never changed
 * afterwards because there are no setters.
 */
package com.sydevan.me.data.model;

public class QuantityChange {
    private int quantity;
    private boolean increased;

    public QuantityChange(int quantity, boolean increased) {
        this.quantity = quantity;
        this.increased = increased;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isIncreased() {
        return increased;
    }
}
