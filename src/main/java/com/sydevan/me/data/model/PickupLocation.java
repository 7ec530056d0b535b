/*
 * Wraps a list of Store objects; the getter and setter pass the same list, with no copy.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class PickupLocation {
    private List<Store> stores;

    public List<Store> getStores() {
        return stores;
    }

    public void setStores(List<Store> stores) {
        this.stores = stores;
    }
}
