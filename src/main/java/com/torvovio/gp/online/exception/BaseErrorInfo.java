/*
 * Runtime exception that carries a numeric error code beside its text. getMessage and toString
 * read the public message field rather than the text given to the superclass, so assigning message
 * later changes what callers see.
 */
package com.torvovio.gp.online.exception;

/**
 * 服务器返回的错误，或本地处理中抛出的错误：code 为错误码，message 为说明
 */
public class BaseErrorInfo extends RuntimeException {

    public int code;

    public String message;

    /**
     * Leaves code at 0 and message null, so getMessage returns null until message is assigned.
     */
    public BaseErrorInfo() {
    }

    public BaseErrorInfo(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseErrorInfo{code=" + code + ", message='" + message + "'}";
    }
}
