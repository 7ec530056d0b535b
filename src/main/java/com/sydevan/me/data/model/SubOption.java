package com.sydevan.me.data.model;

/**
 * One sub-option with an id and a name that can only be read, plus an int selected and a float
 * price that can both be set.
 */
public class SubOption {
    private int id;
    private String name;
    private int selected;
    private float price;

    public int getId() {
        return id;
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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
