/*
 * Read-only holder for a menuId, a menuTempId and a Store. There are no setters, so values arrive
 * only by writing the fields directly.
 */
package com.sydevan.me.data.model;

public class LocationValidator {
    private int menuId;
    private int menuTempId;
    private Store store;

    public int getMenuId() {
        return menuId;
    }

    public int getMenuTempId() {
        return menuTempId;
    }

    public Store getStore() {
        return store;
    }
}
