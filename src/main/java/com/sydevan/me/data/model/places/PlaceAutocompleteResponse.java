/*
 * Maps the predictions JSON array onto Prediction objects. Each one exposes a place id and the
 * main and secondary text from its structured_formatting block.
 */
package com.sydevan.me.data.model.places;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the maps place autocomplete search: the places whose name or address matches the
 * typed text.
 */
public class PlaceAutocompleteResponse {
    @SerializedName("predictions")
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public static class Prediction {
        @SerializedName("place_id")
        private String placeId;
        @SerializedName("structured_formatting")
        private StructuredFormatting formatting;

        public String getPlaceId() {
            return placeId;
        }

        /**
         * Returns "" only when the whole structured_formatting block is missing. If the block
         * exists without main_text, this returns null.
         */
        public String getMainText() {
            return formatting != null ? formatting.mainText : "";
        }

        /**
         * Uses the same rule as getMainText, with "" only when the formatting block is absent.
         */
        public String getSecondaryText() {
            return formatting != null ? formatting.secondaryText : "";
        }
    }

    /**
     * The fields have no getters, and Prediction reads them directly. Java allows this between
     * nested classes of one outer class.
     */
    public static class StructuredFormatting {
        @SerializedName("main_text")
        private String mainText;
        @SerializedName("secondary_text")
        private String secondaryText;
    }
}
