/*
 * Describes one linked product: id, name, sku, sdmId and modGroupId, int selected and selectionQty
 * values, a float price and a SubOption list.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class ProductLinks {
    private int id;
    private String name;
    private int sku;
    private int sdmId;
    private int modGroupId;
    /**
     * selected has a setter, while selectionQty has only a getter; the class checks neither
     * against the other.
     */
    private int selected;
    private int selectionQty;
    private float price;
    /**
     * subOptionList has no setter. getSubOptionList returns the stored list, so callers edit it in
     * place.
     */
    private List<SubOption> subOptionList;

    public int getId() {
        return id;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public int getSdmId() {
        return sdmId;
    }

    public void setSdmId(int sdmId) {
        this.sdmId = sdmId;
    }

    public int getModGroupId() {
        return modGroupId;
    }

    public void setModGroupId(int modGroupId) {
        this.modGroupId = modGroupId;
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelectionQty() {
        return selectionQty;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<SubOption> getSubOptionList() {
        return subOptionList;
    }
}
