/*
 * Recommended manga with a camelCase imgUrlSmall and an int type. categories reuses
 * CartoonDetailsData.CategoriesBean, so changes to that class affect this one. There are no
 * setters.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class RecommendManga {

    private Integer id;
    private String title;
    private int type;
    private String imgUrlSmall;
    private List<CartoonDetailsData.CategoriesBean> categories;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public List<CartoonDetailsData.CategoriesBean> getCategories() {
        return categories;
    }
}
