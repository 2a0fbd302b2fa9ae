/*
 * Generic envelope around every server reply, unwrapped by RetrofitClient.handleResponse.
 */
package com.torvovio.gp.online.network;

/**
 * 服务器统一返回格式：code 为 0 表示成功，data 为结果
 */
public class BaseResponse<T> {

    /**
     * Boxed so a missing code stays null; handleResponse then treats it as ErrorCode.UNKNOWN.
     */
    private Integer code;

    private String message;

    /**
     * May be null even on success, which handleResponse turns into a NULL_DATA error.
     */
    private T data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
