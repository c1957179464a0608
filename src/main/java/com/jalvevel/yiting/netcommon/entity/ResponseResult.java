/*
 * Response envelope for every request. RxSubscriber reads statusCode first: 0 means data holds the
 * payload, Config.TOKEN_EXPIRED means the login has lapsed, and any other value means errorMsg
 * explains the failure.
 */
package com.jalvevel.yiting.netcommon.entity;

public class ResponseResult<T> {
    private int statusCode;
    private String errorMsg;
    private T data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
