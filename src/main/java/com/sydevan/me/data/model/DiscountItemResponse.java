/*
 * A category id with the product ids that a discount covers.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class DiscountItemResponse {
    private int categoryId;
    private List<Integer> products;

    public int getCategoryId() {
        return categoryId;
    }

    public List<Integer> getProducts() {
        return products;
    }
}
