/*
 * Per-user manga state holding only an int favorited flag, with no setter.
 */
package com.torvovio.gp.online.model.entity;

public class MangaUser {

    private int favorited;

    public int getFavorited() {
        return favorited;
    }
}
