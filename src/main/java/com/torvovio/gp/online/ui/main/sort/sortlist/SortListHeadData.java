/*
 * Holds the four strings that SortFragment copies from a category and SortListFragment shows in
 * its list header.
 */
package com.torvovio.gp.online.ui.main.sort.sortlist;

import com.torvovio.gp.online.utils.Marker;

public class SortListHeadData implements Marker {

    /**
     * Loaded into the header's img_type view with placeholders.
     */
    private String imgUrl;
    /**
     * Shown as the header's introduction text.
     */
    private String desc;
    private String backgroundLeftImg;//左背景图
    private String backgroundRightImg;//右背景图

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBackgroundLeftImg() {
        return backgroundLeftImg;
    }

    public void setBackgroundLeftImg(String backgroundLeftImg) {
        this.backgroundLeftImg = backgroundLeftImg;
    }

    public String getBackgroundRightImg() {
        return backgroundRightImg;
    }

    public void setBackgroundRightImg(String backgroundRightImg) {
        this.backgroundRightImg = backgroundRightImg;
    }

    @Override
    public String toString() {
        // Lists all four fields, printing null for any field that was never set.
        return "SortListHeadData{" +
                "imgUrl='" + imgUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", backgroundLeftImg='" + backgroundLeftImg + '\'' +
                ", backgroundRightImg='" + backgroundRightImg + '\'' +
                '}';
    }
}
