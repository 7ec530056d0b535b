/*
 * One sub type of an address mode, with its flags, names, images and sort position, filled without
 * a constructor or setters.
 */
package com.sydevan.me.data.model;

import java.util.Locale;

/**
 * Sorting a list of these puts the lowest sequence first, e.g. sequences 5, 2, 9 become 2, 5, 9.
 */
public class AddressSubType implements Comparable<AddressSubType> {
    private String type;
    private boolean enable;
    private boolean isDefault;
    private boolean visibleOnHome;
    private boolean serviceTypeVisibilityOnHome;
    private String nameEn;
    private String nameAr;
    private String image;
    private String imageAlt;
    /**
     * Equal sequences compare as 0, so their order after sorting depends on the sort used.
     */
    private int sequence;

    public String getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isVisibleOnHome() {
        return visibleOnHome;
    }

    public boolean isServiceTypeVisibilityOnHome() {
        return serviceTypeVisibilityOnHome;
    }

    /**
     * The Arabic name when the default locale is Arabic and one is set, otherwise the English name.
     */
    public String getLocalizedName() {
        // The default locale is read on every call, so the name follows a locale change without
        // rebuilding the object.
        return "ar".equals(Locale.getDefault().getLanguage()) && nameAr != null ? nameAr : nameEn;
    }

    public String getImage() {
        return image;
    }

    public String getImageAlt() {
        return imageAlt;
    }

    /**
     * Orders by sequence, ascending.
     */
    @Override
    public int compareTo(AddressSubType other) {
        return Integer.compare(sequence, other.sequence);
    }
}
