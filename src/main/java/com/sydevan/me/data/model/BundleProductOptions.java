/*
 * A bundle option shown in the customization list: its add-on flag, linked products, component id
 * and position.
 */
package com.sydevan.me.data.model;

import app.base.core.shared.common.classes.CustomizationListItem;
import java.util.List;

public class BundleProductOptions implements CustomizationListItem {
    /**
     * An int, not a boolean, so callers compare the number.
     */
    private int isAddon;
    private List<ProductLinks> productLinksList;
    private int compId;
    private int position;

    public int getIsAddon() {
        return isAddon;
    }

    public List<ProductLinks> getProductLinksList() {
        return productLinksList;
    }

    /**
     * Replaces the whole list, so an edited selection of links takes the place of the old one.
     */
    public void setProductLinksList(List<ProductLinks> productLinksList) {
        this.productLinksList = productLinksList;
    }

    public int getCompId() {
        return compId;
    }

    public int getPosition() {
        return position;
    }
}
