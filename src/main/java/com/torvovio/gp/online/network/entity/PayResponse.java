/*
 * Reply to a purchase: a nullable result code and a credits balance that reads 0.0 when never set.
 */
package com.torvovio.gp.online.network.entity;

public class PayResponse {

    private Integer resultCode;
    private double creditsBalance;

    public Integer getResultCode() {
        return resultCode;
    }

    public double getCreditsBalance() {
        return creditsBalance;
    }
}
