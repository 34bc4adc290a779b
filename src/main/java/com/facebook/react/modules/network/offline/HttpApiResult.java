/*
 * Generic envelope for JSON API answers: an error code, a message, a typed payload and a time. All
 * four fields are marked @Expose, so the shared Gson in GsonUtil reads and writes them.
 */
package com.facebook.react.modules.network.offline;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class HttpApiResult<T> {
    @Expose(deserialize = true, serialize = true)
    private int errorCode = -3;
    @Expose(deserialize = true, serialize = true)
    private String message;
    @Expose(deserialize = true, serialize = true)
    private T data;
    @Expose(deserialize = true, serialize = true)
    private Date time;

    public HttpApiResult() {
        // Every constructor stamps the current time. Parsed JSON with a time field replaces it,
        // using the date pattern set in GsonUtil.
        this.time = new Date();
    }

    public HttpApiResult(T data) {
        this.data = data;
        this.time = new Date();
    }

    public HttpApiResult(int errorCode, String message, T data) {
        this.errorCode = errorCode;
        this.message = message;
        this.data = data;
        this.time = new Date();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public Date getTime() {
        return time;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", time=" + time +
                '}';
    }
}
