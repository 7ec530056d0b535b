/*
 * Read-only reply data holding the otpid, cCode and phnNo strings. Each is null when its key is
 * missing.
 */
package com.sydevan.me.data.model.otp;

public class OtpResponseData {
    private String otpid;
    private String cCode;
    private String phnNo;

    public String getOtpid() {
        return otpid;
    }

    public String getcCode() {
        return cCode;
    }

    public String getPhnNo() {
        return phnNo;
    }
}
