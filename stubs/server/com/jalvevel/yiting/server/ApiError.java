package com.jalvevel.yiting.server;

/** Thrown by an endpoint to answer {@code {"statusCode":code,"errorMsg":message,"data":null}}. */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
