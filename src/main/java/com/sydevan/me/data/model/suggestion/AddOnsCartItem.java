package com.sydevan.me.data.model.suggestion;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

public class AddOnsCartItem {
    private List<ProductDbDto> products;

    public AddOnsCartItem(List<ProductDbDto> products) {
        this.products = products;
    }
}
