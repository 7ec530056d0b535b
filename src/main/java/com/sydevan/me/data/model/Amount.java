/*
 * One billing line: its type, amount, action and struck-out amount. It can carry delivery parts
 * and nested tax lines.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class Amount {
    private String type;
    private float amount;
    private String action;
    /**
     * Stays 0 when no struck-out amount is given, so 0 cannot be told apart from absent.
     */
    private float strikeOutAmount;
    private List<DeliveryBreakupModel> deliveryBreakup;
    /**
     * Holds further Amount objects, so tax lines can nest to any depth.
     */
    private List<Amount> subTaxList;

    public String getType() {
        return type;
    }

    public float getAmount() {
        return amount;
    }

    public String getAction() {
        return action;
    }

    public float getStrikeOutAmount() {
        return strikeOutAmount;
    }

    public List<DeliveryBreakupModel> getDeliveryBreakup() {
        return deliveryBreakup;
    }

    public List<Amount> getSubTaxList() {
        return subTaxList;
    }
}
