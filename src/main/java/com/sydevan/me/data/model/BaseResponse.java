package com.sydevan.me.data.model;

public class BaseResponse<T> {
    private T data;
    private String msg;

    public T getData() {
        return data;
    }

    /**
     * The server's message for the user, when it sends one.
     */
    public String getMsg() {
        return msg;
    }
}
