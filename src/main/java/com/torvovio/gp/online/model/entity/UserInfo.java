/*
 * Account record returned by the login and refresh calls and partly edited through setters;
 * isInVipTime derives VIP status from the stored begin and end times.
 */
package com.torvovio.gp.online.model.entity;

public class UserInfo {

    private Integer id;
    private String name;
    private String avatar;
    private Integer gender;
    private Long birthday;
    private Double creditsBalance;
    private UserLevel userLevel;
    private Long vipBeginTime;
    private Long vipEndTime;
    /**
     * Primitive, so it reads 0 until setLoginTime is called, while the boxed VIP times may stay
     * null.
     */
    private long loginTime;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Double getCreditsBalance() {
        return creditsBalance;
    }

    public void setCreditsBalance(Double creditsBalance) {
        this.creditsBalance = creditsBalance;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public void setVipBeginTime(Long vipBeginTime) {
        this.vipBeginTime = vipBeginTime;
    }

    public void setVipEndTime(Long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * 当前时间是否在 VIP 有效期内
     */
    public boolean isInVipTime() {
        // Both bounds are inclusive and compared with the current epoch milliseconds; for begin
        // 1000 and end 2000, a now of 2000 gives true and 2001 gives false. A missing bound always
        // gives false.
        long now = System.currentTimeMillis();
        return vipBeginTime != null && vipEndTime != null && vipBeginTime <= now && now <= vipEndTime;
    }
}
