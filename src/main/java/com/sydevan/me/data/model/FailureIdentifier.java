/*
 * A name and value pair, with no setters.
 */
package com.sydevan.me.data.model;

public class FailureIdentifier {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
