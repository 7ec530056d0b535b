/*
 * Pairs a menu ApiResponse and a home-screen ApiResponse so both can be passed on as one value.
 * Both fields are final and set only in the constructor. The constructor does no null check, so
 * either may be null.
 */
package com.sydevan.me.data.model;

import com.sydevan.me.data.db.entity.StoreMenuDbDto;

import app.base.core.shared.common.classes.ApiResponse;

public class MenuHomeAddressCombinedResults {
    private final ApiResponse<StoreMenuDbDto> menuData;
    private final ApiResponse<HomeUIDataModel> homeData;

    public MenuHomeAddressCombinedResults(ApiResponse<StoreMenuDbDto> menuData, ApiResponse<HomeUIDataModel> homeData) {
        this.menuData = menuData;
        this.homeData = homeData;
    }

    public ApiResponse<StoreMenuDbDto> getMenuData() {
        return menuData;
    }

    public ApiResponse<HomeUIDataModel> getHomeData() {
        return homeData;
    }
}
