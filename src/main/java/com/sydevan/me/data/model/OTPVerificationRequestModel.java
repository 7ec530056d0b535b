/*
 * Carries otpid, otp and source strings with no getters. The no-arg constructor leaves all three
 * null; the other sets each one.
 */
package com.sydevan.me.data.model;

public class OTPVerificationRequestModel {
    private String otpid;
    private String otp;
    private String source;

    public OTPVerificationRequestModel() {
    }

    public OTPVerificationRequestModel(String otpid, String otp, String source) {
        this.otpid = otpid;
        this.otp = otp;
        this.source = source;
    }
}
