/*
 * Purchasable product: base credits as an int, boxed reward credits and price, and String product
 * id and source. The boxed fields may be null.
 */
package com.torvovio.gp.online.model.entity;

public class CommodityData {

    private Integer id;
    private int credits;
    /**
     * Boxed, so unboxing it without a null check can throw.
     */
    private Integer rewardCredits;
    /**
     * A Float rather than a decimal type, so the price is held as a binary floating value.
     */
    private Float realPrice;
    private String productId;
    private String source;

    public Integer getId() {
        return id;
    }

    public int getCredits() {
        return credits;
    }

    public Integer getRewardCredits() {
        return rewardCredits;
    }

    public Float getRealPrice() {
        return realPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getSource() {
        return source;
    }
}
