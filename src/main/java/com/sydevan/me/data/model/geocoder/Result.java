/*
 * One geocoder match. Its address is split into components read from the address_components key,
 * and its types list tags the match as a whole.
 */
package com.sydevan.me.data.model.geocoder;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Result {
    @SerializedName("address_components")
    private List<AddressComponent> addressComponents;
    private List<String> types;

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public List<String> getTypes() {
        return types;
    }
}
