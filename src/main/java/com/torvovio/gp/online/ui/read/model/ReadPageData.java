/*
 * Describes one entry in the reader's page list, which can be an ordinary image page, a loading
 * placeholder or a pay wall, told apart by pageType. Ordinary pages are filled through setters.
 * The two static factories build loading and pay entries sized to the full screen and tagged with
 * their chapter id and index. Pay entries also carry a PayInfo with prices, currency, purchase
 * state and balance.
 */
package com.torvovio.gp.online.ui.read.model;

import android.graphics.drawable.Drawable;

import com.torvovio.gp.online.utils.Marker;
import com.torvovio.gp.online.utils.ScreenUtils;

public class ReadPageData implements Marker {
    /**
     * Holds one of the PageType constants, and a new instance starts at 0, which is TYPE_NORMAL.
     * Pages built with the constructor therefore count as normal until setPageType is called.
     */
    private int pageType;
    public static class PageType {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_LOADING = 1;
        public static final int TYPE_PAY = 2;
    }
    /**
     * Both values are negative, so as index values they never match a position in a Java list.
     */
    public static final int INDEX_PREV = -1;
    public static final int INDEX_NEXT = -2;
    private int index;
    private Integer chapterId;
    private String url;
    private int width;
    private int height;
    /**
     * payInfo stays null unless newPayPageData or setPayInfo sets it, and placeholder likewise
     * starts null.
     */
    private PayInfo payInfo;
    private Drawable placeholder;
    /**
     * The price and status fields are boxed and may be null, while purchased, expireTime and
     * balance are primitives that default to false, 0 and 0.0.
     */
    public static class PayInfo {
        private Integer coinPrice;
        private Integer discountPrice;
        private String currency;
        private Integer status;
        private String title;
        private boolean purchased;
        private long expireTime;
        private double balance;

        public Integer getCoinPrice() {
            return coinPrice;
        }

        public void setCoinPrice(Integer coinPrice) {
            this.coinPrice = coinPrice;
        }

        public Integer getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(Integer discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isPurchased() {
            return purchased;
        }

        public void setPurchased(boolean purchased) {
            this.purchased = purchased;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
    }


    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * chpTid is boxed and stored as given, so a null id yields a page with no chapter.
     */
    public static ReadPageData newLoadingPageData(Integer chpTid, int index){
        ReadPageData readPageData = new ReadPageData();
        readPageData.setPageType(PageType.TYPE_LOADING);
        readPageData.setIndex(index);
        // Both factories size the entry to the current screen, for example 1080 by 1920, and read
        // it at the moment of the call, so a later rotation does not change an entry already
        // built.
        readPageData.setWidth(ScreenUtils.getScreenWidth());
        readPageData.setHeight(ScreenUtils.getScreenHeight());
        readPageData.setChapterId(chpTid);
        return readPageData;
    }

    public static ReadPageData newPayPageData(Integer chpTid, int index, PayInfo payInfo){
        ReadPageData readPageData = new ReadPageData();
        readPageData.setPageType(PageType.TYPE_PAY);
        readPageData.setIndex(index);
        readPageData.setWidth(ScreenUtils.getScreenWidth());
        readPageData.setHeight(ScreenUtils.getScreenHeight());
        readPageData.setChapterId(chpTid);
        // The PayInfo is stored by reference, so later changes to it show on this page.
        readPageData.setPayInfo(payInfo);
        return readPageData;
    }
}
