/*
 * Holds only the user_id for a task request.
 */
package com.torvovio.gp.online.network.entity;

public class TaskRequest {

    private Integer user_id;

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
}
