/*
 * Bundles a piece of feedback text with device and app details (locale, channel, phone type,
 * system and app versions) and an optional user id. Each setter stores its value as given; conract
 * is kept under that name, and user_id is the only non-String field.
 */
package com.torvovio.gp.online.network.entity;

public class SuggestRequest {

    private String content;
    private String conract;
    private String locale;
    private String channel;
    private String phoneType;
    private String sysVersion;
    private String applyVersion;
    private Integer user_id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setConract(String conract) {
        this.conract = conract;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setApplyVersion(String applyVersion) {
        this.applyVersion = applyVersion;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
}
