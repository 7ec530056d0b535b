/*
 * Wraps one Home object so it can be passed on as a single value.
 */
package com.sydevan.me.data.model;

import com.sydevan.me.data.db.entity.Home;

public class CheckHomeData {
    private Home mHomeData;

    public CheckHomeData(Home mHomeData) {
        this.mHomeData = mHomeData;
    }

    public Home getmHomeData() {
        return mHomeData;
    }
}
