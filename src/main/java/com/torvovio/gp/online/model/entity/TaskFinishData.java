/*
 * Holds a task-finish response: message, result_code, user_id, empiricalValue, levelId, the limit
 * and complete counts, and a UserLevel.
 */
package com.torvovio.gp.online.model.entity;

public class TaskFinishData {

    private String message;

    private int result_code;

    private int user_id;

    private int empiricalValue;

    private int levelId;

    /**
     * Named limit_count here but count_limit in TaskDetailData.Task, so code copying between the
     * two must pair the fields by meaning, not by spelling.
     */
    private int limit_count;

    private int complete_count;

    /**
     * The only non-primitive field besides message; it stays null when not set, while every int
     * field reads 0.
     */
    private UserLevel userLevelInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getEmpiricalValue() {
        return empiricalValue;
    }

    public void setEmpiricalValue(int empiricalValue) {
        this.empiricalValue = empiricalValue;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getLimit_count() {
        return limit_count;
    }

    public void setLimit_count(int limit_count) {
        this.limit_count = limit_count;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public void setComplete_count(int complete_count) {
        this.complete_count = complete_count;
    }

    public UserLevel getUserLevelInfo() {
        return userLevelInfo;
    }

    public void setUserLevelInfo(UserLevel userLevelInfo) {
        this.userLevelInfo = userLevelInfo;
    }
}
