/*
 * Read-only payment query result: the credits balance is a primitive double, while both VIP times
 * are Long and may be null.
 */
package com.torvovio.gp.online.network.entity;

public class QueryPayResultResponse {

    private double creditsBalance;
    private Long vipBeginTime;
    private Long vipEndTime;

    public double getCreditsBalance() {
        return creditsBalance;
    }

    public Long getVipBeginTime() {
        return vipBeginTime;
    }

    public Long getVipEndTime() {
        return vipEndTime;
    }
}
