package com.drarovik.main.chaosw.mvp.model;

/**
 * 接口返回: every answer of the server comes in this envelope.
 */
public class HttpResult<T> {

    /** 成功 */
    public static final int SUCCESS = 200;
    /** token 失效, the user has to log in again */
    public static final int TOKEN_LOSE = 401;

    private int code;
    private String msg;
    private T data;

    /**
     * Only 200 counts as success. 401, any other code, and the 0 of a missing key all fail.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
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

    /**
     * Named getResult, but the field and JSON key stay "data".
     */
    public T getResult() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
