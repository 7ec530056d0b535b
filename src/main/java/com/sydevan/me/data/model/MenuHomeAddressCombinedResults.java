package com.sydevan.me.data.model;

import com.sydevan.me.data.db.entity.StoreMenuDbDto;

import retrofit2.Response;

public class MenuHomeAddressCombinedResults {
    private final Response<StoreMenuDbDto> menuData;
    private final Response<HomeUIDataModel> homeData;

    public MenuHomeAddressCombinedResults(Response<StoreMenuDbDto> menuData, Response<HomeUIDataModel> homeData) {
        this.menuData = menuData;
        this.homeData = homeData;
    }

    public Response<StoreMenuDbDto> getMenuData() {
        return menuData;
    }

    public Response<HomeUIDataModel> getHomeData() {
        return homeData;
    }
}
