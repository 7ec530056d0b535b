/*
 * Request body carrying the new profile name.
 */
package com.sydevan.me.data.model;

public class EditProfileRequest {
    private String name;

    public EditProfileRequest(String name) {
        this.name = name;
    }
}
