/*
 * A single callback that hands the gift result over as a string.
 */
package com.ixsatix.olsdk.api.result;

/**
 * 验证结果 回调接口
 */
public interface ITGInviteResult {


    void getGift(String str);


}
