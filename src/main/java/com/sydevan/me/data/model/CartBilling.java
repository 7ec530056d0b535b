/*
 * Cart section carrying the billing lines, the total and the VAT line, all fixed when it is built.
 */
package com.sydevan.me.data.model;

import app.base.core.shared.common.classes.CartSection;
import java.util.List;

public class CartBilling implements CartSection {
    private List<Amount> amounts;
    /**
     * The total is passed in, not computed from the amounts, so the two may differ.
     */
    private float total;
    private Amount vat;

    public CartBilling(List<Amount> amounts, float total, Amount vat) {
        this.amounts = amounts;
        this.total = total;
        this.vat = vat;
    }

    public List<Amount> getAmounts() {
        return amounts;
    }

    public float getTotal() {
        return total;
    }

    public Amount getVat() {
        return vat;
    }
}
