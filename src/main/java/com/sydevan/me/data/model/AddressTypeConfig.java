/*
 * One address mode from the configuration: its type, whether it is on, and its sub types.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class AddressTypeConfig {
    private String type;
    private boolean enable;
    /**
     * May be null when the configuration leaves it out, since nothing sets a default.
     */
    private List<AddressSubType> subType;

    public String getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public List<AddressSubType> getSubType() {
        return subType;
    }
}
