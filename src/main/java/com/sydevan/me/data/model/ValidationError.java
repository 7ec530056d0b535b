/*
 * Enum with a single constant, EMPTY_DATA, and no fields.
 */
package com.sydevan.me.data.model;

public enum ValidationError {
    EMPTY_DATA
}
