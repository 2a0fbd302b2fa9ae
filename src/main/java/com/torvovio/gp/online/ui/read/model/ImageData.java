/*
 * Works out display sizes for a page image from its URL: parseFromUrl reads the pixel width and
 * height encoded in the file name and scales them to the screen width. When that fails it falls
 * back to a screen-wide box of half that height.
 */
package com.torvovio.gp.online.ui.read.model;

import android.text.TextUtils;

import com.torvovio.gp.online.utils.Marker;
import com.torvovio.gp.online.utils.ScreenUtils;

public class ImageData implements Marker {
    private String url;
    private boolean isLegal;
    private int width;
    private int height;
    private String filename;

    public static ImageData parseFromUrl(String imageUrl){
        int screenWidth = ScreenUtils.getScreenWidth();
        ImageData r = new ImageData();
        r.setUrl(imageUrl);
        r.setWidth(screenWidth);
        // These defaults hold if the URL is empty, has no slash, or its name lacks a readable
        // size, and isLegal stays false in those cases.
        r.setHeight(screenWidth/2);
        r.setLegal(false);
        if (!TextUtils.isEmpty(imageUrl)) {
            int ins = imageUrl.lastIndexOf('/');
            if (ins != -1) {
                String fn = imageUrl.substring(ins + 1);
                // file names start with "<width>_<height>_"
                String[] ps = fn.split("_");
                // More than two parts are needed, so a name such as "800_1200" with no trailing
                // segment keeps the defaults.
                if (ps.length > 2) {
                    try {
                        int w = Integer.valueOf(ps[0]);
                        int h = Integer.valueOf(ps[1]);
                        // Keeps the aspect ratio: on a 1080-wide screen, 800_1200_a.jpg gives
                        // 1080*1200/800 = 1620. A zero width raises ArithmeticException and a
                        // non-number raises NumberFormatException, and both are caught, leaving
                        // the defaults.
                        int scaledHeight = (screenWidth)*h/w;
                        r.setWidth(screenWidth);
                        r.setHeight(scaledHeight);
                        r.setLegal(true);
                    } catch (NumberFormatException | ArithmeticException ignored) {
                    }
                }
                // The file name is kept whenever the URL has a slash, even when the size could not
                // be read.
                r.setFilename(fn);
            }
        }
        return r;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLegal() {
        return isLegal;
    }

    public void setLegal(boolean legal) {
        isLegal = legal;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

}
