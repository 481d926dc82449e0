/*
 * Holds the common response envelope of code, message and typed data. The two checks compare code
 * against 200 and 401, so any other code counts as neither.
 */
package com.torrolin.hime.network;

/**
 * 接口返回的统一外层:{"code":..., "msg":..., "data":...}
 */
public class ResponseInfo<T> {
    /**
     * 请求成功
     */
    public static final int SUCCESS = 200;
    /**
     * token失效,需要重新登录
     */
    public static final int TOKEN_ERROR = 401;

    /**
     * An int defaults to 0 when the field is never set, and 0 is neither success nor token error.
     */
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        // Only exactly 200 counts, so other 2xx codes are treated as failures.
        return code == SUCCESS;
    }

    public boolean isTokenError() {
        return code == TOKEN_ERROR;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
