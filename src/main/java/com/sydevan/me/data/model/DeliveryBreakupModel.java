/*
 * One part of a delivery charge: its type and value.
 */
package com.sydevan.me.data.model;

public class DeliveryBreakupModel {
    private String type;
    private float value;

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }
}
