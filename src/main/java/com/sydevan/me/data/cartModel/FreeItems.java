package com.sydevan.me.data.cartModel;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

public class FreeItems {
    private List<ProductDbDto> freeItemDbDtoList;
    private List<ProductDbDto> enFreeItemDbDtoList;
    private List<ProductDbDto> arFreeItemDbDtoList;

    public List<ProductDbDto> getFreeItemDbDtoList() {
        return freeItemDbDtoList;
    }

    public List<ProductDbDto> getEnFreeItemDbDtoList() {
        return enFreeItemDbDtoList;
    }

    public List<ProductDbDto> getArFreeItemDbDtoList() {
        return arFreeItemDbDtoList;
    }
}
