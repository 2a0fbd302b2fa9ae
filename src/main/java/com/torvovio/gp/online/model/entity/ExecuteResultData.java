/*
 * Mutable result holder. resultCode is 0 until set and message is null, and both can be rewritten
 * after creation.
 */
package com.torvovio.gp.online.model.entity;

public class ExecuteResultData {

    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
