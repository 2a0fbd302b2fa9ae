/*
 * Holds the task ids as String constants and a fixed id-to-label map built once when the class
 * loads.
 */
package com.torvovio.gp.online.utils.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The reward tasks the app knows. A task's key is its server id as text, sent as mission_id when
 * the task is done; getTaskLabels maps each id to the introduction text TaskPresenter acts on.
 * The task list shows only tasks whose id is here.
 */
public class TaskLabels {
    public static final String signInTaskKey = "1";
    public static final String readComicTaskKey = "2";
    public static final String shareComicTaskKey = "3";
    public static final String commentTaskKey = "5";
    public static final String shareAppTaskKey = "6";
    public static final String rechargeTaskKey = "7";

    private static final Map<Integer, String> TASK_LABELS;

    static {
        Map<Integer, String> labels = new HashMap<>();
        labels.put(1, "完成一次签到");
        labels.put(2, "阅读一部漫画");
        labels.put(3, "分享两部漫画");
        labels.put(4, "分享一部付费漫画");
        labels.put(5, "评论一部漫画");
        labels.put(6, "分享 App");
        labels.put(7, "充值喵币");
        // Made unmodifiable because getTaskLabels hands every caller the same map; a put on it
        // throws UnsupportedOperationException.
        TASK_LABELS = Collections.unmodifiableMap(labels);
    }

    private TaskLabels() {
    }

    /**
     * Keys are Integers while the task key constants are Strings, so a lookup converts first:
     * Integer.parseInt(commentTaskKey) gives 5, the key of its label.
     */
    public static Map<Integer, String> getTaskLabels() {
        return TASK_LABELS;
    }
}
