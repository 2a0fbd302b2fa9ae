/*
 * Three int constants naming two horizontal page directions and a vertical scrolling mode; the
 * final class has no state.
 */
package com.torvovio.gp.online.model.entity;

public final class DisplayMode {
    /**
     * 左进右出
     */
    public static final int LANDSCAPE_LEFT_TO_RIGHT = 1;
    /**
     * 上下划动显示
     */
    public static final int PORTRAIT = 2;
    /**
     * 右进左出
     */
    public static final int LANDSCAPE_RIGHT_TO_LEFT = 3;
}
