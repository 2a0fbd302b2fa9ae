/*
 * Level record nested in UserInfo; the server fills id, level and end, and nothing here can change
 * them.
 */
package com.torvovio.gp.online.model.entity;

public class UserLevel {

    private int id;
    private String level;
    private int end;

    public int getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public int getEnd() {
        return end;
    }
}
