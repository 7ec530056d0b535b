/*
 * Read-only user profile with name, cCode, phnNo, medium, an int isGuest, marketing consents and a
 * country name.
 */
package com.sydevan.me.data.model;

import com.sydevan.me.data.model.marketing_consent.Marketing;

public class UserModel {
    private String name;
    private String cCode;
    private String phnNo;
    private String medium;
    /**
     * isGuest is an int, not a boolean; the class gives no meaning to its values.
     */
    private int isGuest;
    private Consents consents;
    /** The profile's country, kept with the stored profiles and read back as MultiProfileData. */
    private String countryName;

    public String getName() {
        return name;
    }

    public String getcCode() {
        return cCode;
    }

    public String getPhnNo() {
        return phnNo;
    }

    /**
     * Returns phnNo, the same value as getPhnNo.
     */
    public String getNumber() {
        return phnNo;
    }

    public String getMedium() {
        return medium;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public Consents getConsents() {
        return consents;
    }

    /**
     * Consents and its Marketing may each be null, so callers need to check both steps.
     */
    public static class Consents {
        private Marketing marketing;

        public Marketing getMarketing() {
            return marketing;
        }
    }
}
