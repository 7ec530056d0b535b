/*
 * Bundles a name and an email, set only in the constructor, with no getters.
 */
package com.sydevan.me.data.model;

public class ProfileRequest {
    private String name;
    private String email;

    public ProfileRequest(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
