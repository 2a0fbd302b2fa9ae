/*
 * Attribution service found through ARouter that records game role logins and registrations and
 * successful payments, and is told about start, resume, pause and destroy. productSucc takes a
 * Float first argument, a currency and a Double amount.
 */
package com.ixsatix.olsdk.arouter_service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITGSDKSpread extends IProvider {

    void inits();

    /**
     * 游戏角色登录接口
     */
    void gameRoleLogin(String gameRoleId);

    /**
     * 游戏角色注册接口
     */
    void gameRoleRegister(String gameRoleId);

    /**
     * 游戏成功支付或充值后，可以使用该接口记录相关信息。
     *
     * @param currency  商品单位（币种）
     * @param value     用户实际支付的金额
     */
    void productSucc(Float productId, String currency, Double value);


    /**
     * These four methods have the same names as the start, resume, pause and destroy methods in
     * ITGSDKLgoin.
     */
    void onStart();

    void onResumes();

    void onPauses();

    void onDestroys();
}
