/*
 * One part of a geocoded address. The long and short forms are read from the snake_case JSON keys,
 * and the types list gives the tags that classify the part.
 */
package com.sydevan.me.data.model.geocoder;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AddressComponent {
    @SerializedName("long_name")
    private String longName;
    @SerializedName("short_name")
    private String shortName;
    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
