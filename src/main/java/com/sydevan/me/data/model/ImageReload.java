/*
 * Wraps one image URL string, set in the constructor and only read afterwards.
 */
package com.sydevan.me.data.model;

public class ImageReload {
    private String imageUrl;

    public ImageReload(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
