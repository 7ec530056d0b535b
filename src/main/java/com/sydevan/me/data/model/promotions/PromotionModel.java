/*
 * Response that holds the deals list. The list is null when the key is absent.
 */
package com.sydevan.me.data.model.promotions;

import java.util.List;

public class PromotionModel {
    private List<Deal> deals;

    public List<Deal> getDeals() {
        return deals;
    }
}
