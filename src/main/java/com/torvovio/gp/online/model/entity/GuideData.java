/*
 * Holds three int values for a guide page, set through one of two constructors or through the
 * setters.
 */
package com.torvovio.gp.online.model.entity;

public class GuideData {

    private int BgImage;

    private int Image;

    private int TitleImage;

    /**
     * Leaves Image at its default of 0, so getImage returns 0 for objects built with this
     * constructor.
     */
    public GuideData(int BgImage, int TitleImage) {
        this.BgImage = BgImage;
        this.TitleImage = TitleImage;
    }

    public GuideData(int BgImage, int Image, int TitleImage) {
        this.BgImage = BgImage;
        this.Image = Image;
        this.TitleImage = TitleImage;
    }

    public int getBgImage() {
        return BgImage;
    }

    public void setBgImage(int BgImage) {
        this.BgImage = BgImage;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public int getTitleImage() {
        return TitleImage;
    }

    public void setTitleImage(int titleImage) {
        TitleImage = titleImage;
    }
}
