/*
 * One go-green option: its type, enable and visible values, and English and Arabic names.
 */
package com.sydevan.me.data.model;

public class GoGreenOptions {
    private String type;
    private int ENABLE;
    private int VISIBLE;
    private String name_en;
    private String name_ar;

    public String getType() {
        return type;
    }

    /**
     * Returns an int, not a boolean, despite the is prefix, so callers compare the number.
     */
    public int isENABLE() {
        return ENABLE;
    }

    /**
     * Only ENABLE has a setter, so the enable value can be changed after reading.
     */
    public void setENABLE(int ENABLE) {
        this.ENABLE = ENABLE;
    }

    public int isVISIBLE() {
        return VISIBLE;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_ar() {
        return name_ar;
    }
}
