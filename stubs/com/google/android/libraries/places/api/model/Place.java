// Stand-in for the Google Places SDK's Place (the SDK is published only on Google's own Maven
// repository, which can't be reached here): a picked place's id, name, address and position.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Null when the place details were fetched without the position.
     */
    public LatLng getLatLng() {
        return latLng;
    }
}
