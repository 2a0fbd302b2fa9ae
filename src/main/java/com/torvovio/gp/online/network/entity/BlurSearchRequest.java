/*
 * Body for remote and local blur search; size is a string, and only keyword can be read back.
 */
package com.torvovio.gp.online.network.entity;

public class BlurSearchRequest {

    private String keyword;
    private String size;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
