/*
 * Exposes one country name string for reading only; there is no setter.
 */
package com.sydevan.me.data.model;

public class MultiProfileData {
    private String countryName;

    public String getCountryName() {
        return countryName;
    }
}
