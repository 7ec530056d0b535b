// Stand-in for the Google Places SDK's AutocompletePrediction (the SDK is published only on
// Google's own Maven repository, which can't be reached here): one search suggestion, by the id of
// the place it stands for.
package com.google.android.libraries.places.api.model;

public class AutocompletePrediction {
    private final String placeId;

    public AutocompletePrediction(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }
}
