/*
 * Reports that a user finished a mission, given by user_id and a String mission_id.
 */
package com.torvovio.gp.online.network.entity;

public class TaskFinishRequest {

    private Integer user_id;
    private String mission_id;

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public void setMission_id(String mission_id) {
        this.mission_id = mission_id;
    }
}
