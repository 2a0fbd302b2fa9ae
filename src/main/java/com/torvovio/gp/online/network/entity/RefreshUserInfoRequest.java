/*
 * Holds only the user id whose profile should be refreshed.
 */
package com.torvovio.gp.online.network.entity;

public class RefreshUserInfoRequest {

    private Integer userId;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
