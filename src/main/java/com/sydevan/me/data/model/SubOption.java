package com.sydevan.me.data.model;

public class SubOption {
    private int id;
    private int selected;
    private float price;

    public int getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
