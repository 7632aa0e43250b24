/*
 * Generic read-only response wrapper: a success flag, a message and a payload whose type is set by
 * T.
 */
package com.cloud.photography.app.modle;

/**
 * 接口返回：{"success":..., "msg":..., "data":...}
 */
public class Result<T> {
    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
