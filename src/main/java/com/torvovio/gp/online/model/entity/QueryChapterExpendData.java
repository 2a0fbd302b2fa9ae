/*
 * Maps a response with the pay_credits, is_enough and is_pay integers plus a nested User holding a
 * credit balance and two Long vip times. @SerializedName binds each snake_case key to its
 * camelCase field.
 */
package com.torvovio.gp.online.model.entity;

import com.google.gson.annotations.SerializedName;

public class QueryChapterExpendData {

    /**
     * Boxed Integer fields stay null when their key is absent, so unboxing a getter result such as
     * getIsPay() into an int throws NullPointerException.
     */
    @SerializedName("pay_credits")
    private Integer payCredits;
    @SerializedName("is_enough")
    private Integer isEnough;
    @SerializedName("is_pay")
    private Integer isPay;
    private User user;

    public Integer getPayCredits() {
        return payCredits;
    }

    public void setPayCredits(Integer payCredits) {
        this.payCredits = payCredits;
    }

    public Integer getIsEnough() {
        return isEnough;
    }

    public void setIsEnough(Integer isEnough) {
        this.isEnough = isEnough;
    }

    public Integer getIsPay() {
        return isPay;
    }

    public void setIsPay(Integer isPay) {
        this.isPay = isPay;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static class User {

        /**
         * Primitive double, so a missing credits_balance reads as 0.0, unlike the Long fields
         * below, which stay null.
         */
        @SerializedName("credits_balance")
        private double creditsBalance;
        @SerializedName("vip_begin_time")
        private Long vipBeginTime;
        @SerializedName("vip_end_time")
        private Long vipEndTime;

        public double getCreditsBalance() {
            return creditsBalance;
        }

        public void setCreditsBalance(double creditsBalance) {
            this.creditsBalance = creditsBalance;
        }

        public Long getVipBeginTime() {
            return vipBeginTime;
        }

        public void setVipBeginTime(Long vipBeginTime) {
            this.vipBeginTime = vipBeginTime;
        }

        public Long getVipEndTime() {
            return vipEndTime;
        }

        public void setVipEndTime(Long vipEndTime) {
            this.vipEndTime = vipEndTime;
        }
    }
}
