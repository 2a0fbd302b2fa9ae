/*
 * Banner entry holding a title, an image URL and an action URL. It has no setters, so the fields
 * stay null unless filled by reflection.
 */
package com.torvovio.gp.online.model.entity;

public class BannerData {

    private String title;
    private String img_url;
    private String action_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAction_url() {
        return action_url;
    }
}
