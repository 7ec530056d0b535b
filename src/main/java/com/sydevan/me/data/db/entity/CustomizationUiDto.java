/*
 * Plain data holder with no Room annotations; DbConverters turns a whole instance into one JSON
 * column and back through Gson. Several fields have second accessor names that read or write the
 * same field, so a value set under one name is seen under the other.
 */
package com.sydevan.me.data.db.entity;

import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.Item;

import java.util.List;

/**
 * A cart line's chosen options, stored as JSON in t_customization. Final price is the same value as
 * price, selling price the same as original price, items the items list and sku the selected item.
 */
public class CustomizationUiDto {
    /**
     * setPrice and setFinalPrice write this one float, so whichever runs last decides both
     * getPrice and getFinalPrice.
     */
    private float price;
    /**
     * There is no getSellingPrice; a value set through setSellingPrice is read back with
     * getOriginalPrice.
     */
    private float originalPrice;
    private String typeId;
    private List<BundleProductOptions> bundleProductOptions;
    /**
     * This field is typed as BundleProductOptions like the bundle list, so both lists go through
     * the same element class.
     */
    private List<BundleProductOptions> configurableProductOptions;
    /**
     * Gson writes the key from the field name itemsList, not from the getItems alias. Renaming a
     * field here stops older stored JSON from filling it.
     */
    private List<Item> itemsList;
    /**
     * Stored JSON that lacks this key leaves the int at 0.
     */
    private int selectedItem;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getFinalPrice() {
        return price;
    }

    public void setFinalPrice(float price) {
        this.price = price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSellingPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public List<BundleProductOptions> getBundleProductOptions() {
        return bundleProductOptions;
    }

    public void setBundleProductOptions(List<BundleProductOptions> bundleProductOptions) {
        this.bundleProductOptions = bundleProductOptions;
    }

    public List<BundleProductOptions> getConfigurableProductOptions() {
        return configurableProductOptions;
    }

    public void setConfigurableProductOptions(List<BundleProductOptions> configurableProductOptions) {
        this.configurableProductOptions = configurableProductOptions;
    }

    public List<Item> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<Item> itemsList) {
        this.itemsList = itemsList;
    }

    public List<Item> getItems() {
        return itemsList;
    }

    public void setItems(List<Item> itemsList) {
        this.itemsList = itemsList;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSku() {
        return selectedItem;
    }

    public void setSku(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
