/*
 * A CartSection that lists add-on products, so it can sit in the same list as other cart sections.
 */
package com.sydevan.me.data.model.suggestion;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

import app.base.core.shared.common.classes.CartSection;

public class AddOnsCartItem implements CartSection {
    private List<ProductDbDto> products;

    public AddOnsCartItem(List<ProductDbDto> products) {
        this.products = products;
    }

    /**
     * The add-on products offered.
     */
    public List<ProductDbDto> getAddOns() {
        // Returns the same list object passed to the constructor. A change made through either
        // reference is visible through both.
        return products;
    }
}
