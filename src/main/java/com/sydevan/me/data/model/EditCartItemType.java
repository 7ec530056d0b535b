/*
 * The two kinds of change made to a cart item.
 */
package com.sydevan.me.data.model;

public enum EditCartItemType {
    ITEM_REMOVED,
    QUANTITY_CHANGE
}
