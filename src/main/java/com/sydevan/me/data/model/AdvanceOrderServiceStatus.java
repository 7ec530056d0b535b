/*
 * Advance-order setting for one order type: whether it is on, and the payment method ids allowed
 * for it.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class AdvanceOrderServiceStatus {
    private String type;
    private boolean enable;
    private List<Integer> paymentMethods;

    public String getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public List<Integer> getPaymentMethods() {
        return paymentMethods;
    }
}
