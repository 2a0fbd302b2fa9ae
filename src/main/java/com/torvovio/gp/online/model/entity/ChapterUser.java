/*
 * Holds a single int isPay in camelCase, with no setter.
 */
package com.torvovio.gp.online.model.entity;

public class ChapterUser {

    private int isPay;

    public int getIsPay() {
        return isPay;
    }
}
