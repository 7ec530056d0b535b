package com.sydevan.me.data.model;

public class BaseResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
