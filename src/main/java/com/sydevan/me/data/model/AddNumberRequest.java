/*
 * Request body holding a country code and a phone number.
 */
package com.sydevan.me.data.model;

/**
 * It has no getters, so only the constructor sets its values.
 */
public class AddNumberRequest {
    private String cCode;
    private String phnNo;

    public AddNumberRequest(String cCode, String phnNo) {
        this.cCode = cCode;
        this.phnNo = phnNo;
    }
}
