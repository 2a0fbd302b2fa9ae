/*
 * Holds one int parsed from result_code, which matches the field name, so no annotation is needed.
 */
package com.torvovio.gp.online.model.entity;

public class CommentLikeData {

    private int result_code;

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }
}
