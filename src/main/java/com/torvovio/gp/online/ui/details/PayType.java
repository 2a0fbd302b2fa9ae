/*
 * Two purchase kinds; each fixes a lowercase name in its constructor, and getTypeName returns it
 * unchanged.
 */
package com.torvovio.gp.online.ui.details;

/**
 * 章节购买类型，getTypeName()作为PayRequest的pay_type传给服务器
 */
public enum PayType {
    READ("read"),
    DOWNLOAD("download");

    private final String typeName;

    PayType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
