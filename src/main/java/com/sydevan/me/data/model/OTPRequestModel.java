/*
 * Carries cCode and phnNo strings. The no-arg constructor leaves both null; the other sets both.
 */
package com.sydevan.me.data.model;

public class OTPRequestModel {
    private String cCode;
    private String phnNo;

    public OTPRequestModel() {
    }

    public OTPRequestModel(String cCode, String phnNo) {
        this.cCode = cCode;
        this.phnNo = phnNo;
    }
}
