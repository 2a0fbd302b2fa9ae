/*
 * Category tile with an int id, a title, a description, an image URL and left and right background
 * images. There are no setters, so values stay null or 0 unless filled by reflection.
 */
package com.torvovio.gp.online.model.entity;

public class SortData {

    private int id;
    private String title;
    private String description;
    private String img_url;
    private String backgroundLeftImg;
    private String backgroundRightImg;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getBackgroundLeftImg() {
        return backgroundLeftImg;
    }

    public String getBackgroundRightImg() {
        return backgroundRightImg;
    }
}
