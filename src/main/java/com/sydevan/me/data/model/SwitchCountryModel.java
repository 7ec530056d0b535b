/*
 * Carries one country string, set only through the constructor.
 */
package com.sydevan.me.data.model;

public class SwitchCountryModel {
    private String country;

    public SwitchCountryModel(String country) {
        this.country = country;
    }
}
