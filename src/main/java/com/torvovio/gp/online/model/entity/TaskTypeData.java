/*
 * Task-list header row: the constructor fixes item type 1, so only the title varies between
 * instances.
 */
package com.torvovio.gp.online.model.entity;

/**
 * 任务列表中的分组标题
 */
public class TaskTypeData extends BaseTaskData {

    private String title;

    public TaskTypeData(String title) {
        this.title = title;
        setItemType(1);
    }

    public String getTitle() {
        return title;
    }
}
