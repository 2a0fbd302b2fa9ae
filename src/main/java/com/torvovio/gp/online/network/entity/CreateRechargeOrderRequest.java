/*
 * Recharge order body naming user, commodity and source; every field is write-only and omitted
 * from the JSON when null.
 */
package com.torvovio.gp.online.network.entity;

public class CreateRechargeOrderRequest {

    private Integer userId;
    private Integer commodityId;
    private String source;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setCommodityId(Integer commodityId) {
        this.commodityId = commodityId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
