/*
 * Describes one item with sku, promoId and sdmId numbers, an int visibility, two float prices and
 * a list of bundle options. id has a getter but no setter, so unlike every other field it cannot
 * be changed through this class.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class Item {
    private int id;
    private int sku;
    private int visibility;
    private int promoId;
    private int sdmId;
    /**
     * finalPrice and specialPrice are independent fields; the class neither derives one from the
     * other nor checks how they relate.
     */
    private float finalPrice;
    private float specialPrice;
    /**
     * Null until set. getBundleProductOptions returns this same list, so edits through it affect
     * this Item.
     */
    private List<BundleProductOptions> bundleProductOptions;

    public int getId() {
        return id;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getPromoId() {
        return promoId;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public int getSdmId() {
        return sdmId;
    }

    public void setSdmId(int sdmId) {
        this.sdmId = sdmId;
    }

    public float getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(float finalPrice) {
        this.finalPrice = finalPrice;
    }

    public float getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(float specialPrice) {
        this.specialPrice = specialPrice;
    }

    public List<BundleProductOptions> getBundleProductOptions() {
        return bundleProductOptions;
    }

    public void setBundleProductOptions(List<BundleProductOptions> bundleProductOptions) {
        this.bundleProductOptions = bundleProductOptions;
    }
}
