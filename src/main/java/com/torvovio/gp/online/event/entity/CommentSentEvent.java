/*
 * Mutable event reporting a send result: success, whether to show a toast or a task toast, task
 * progress and a level string. With only the default constructor, all flags start false, counts 0
 * and level null until set.
 */
package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;

public class CommentSentEvent implements IEvent {

    private boolean isShowToast;
    private boolean isSentSuccess;
    private boolean isShowTaskToast;
    /**
     * CurrentTask and AllTask form a progress pair such as 2 of 5; nothing here checks that one
     * stays at or below the other.
     */
    private int CurrentTask;
    private int AllTask;
    private String level;

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }

    public boolean isSentSuccess() {
        return isSentSuccess;
    }

    public void setSentSuccess(boolean sentSuccess) {
        isSentSuccess = sentSuccess;
    }

    public boolean isShowTaskToast() {
        return isShowTaskToast;
    }

    public void setShowTaskToast(boolean showTaskToast) {
        isShowTaskToast = showTaskToast;
    }

    public int getCurrentTask() {
        return CurrentTask;
    }

    public void setCurrentTask(int currentTask) {
        CurrentTask = currentTask;
    }

    public int getAllTask() {
        return AllTask;
    }

    public void setAllTask(int allTask) {
        AllTask = allTask;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
