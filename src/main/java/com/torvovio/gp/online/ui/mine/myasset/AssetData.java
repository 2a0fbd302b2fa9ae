/*
 * A top-up option with a read-only coin count, int price and selected flag; the class sets none of
 * them itself.
 */
package com.torvovio.gp.online.ui.mine.myasset;

/**
 * 充值档位：喵币数量、价格（以千为单位显示）和是否选中
 */
public class AssetData {
    private int coinCount;
    private int realPrice;
    private boolean selected;

    public int getCoinCount() {
        return coinCount;
    }

    public int getRealPrice() {
        return realPrice;
    }

    public boolean isSelected() {
        return selected;
    }
}
