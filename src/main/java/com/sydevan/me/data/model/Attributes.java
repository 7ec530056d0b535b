/*
 * One typed attribute with an action and English and Arabic texts; it has no constructor or
 * setters.
 */
package com.sydevan.me.data.model;

public class Attributes {
    private String type;
    private String action;
    private String en;
    private String ar;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }
}
