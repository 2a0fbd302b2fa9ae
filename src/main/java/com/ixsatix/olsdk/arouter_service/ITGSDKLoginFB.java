/*
 * Facebook account service found through ARouter, covering login, auto-login, logout, invites,
 * sharing and user data. Login results come back through a Command.CommandCallback; some login
 * methods also take the Activity to run in. Results from other activities are forwarded through
 * getFBCallbackManagers. The service also reports the nickname, user id and application id.
 */
package com.ixsatix.olsdk.arouter_service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bradavia.commandcenter.Command;

public interface ITGSDKLoginFB extends IProvider {

    /**
     * 初始化
     */
    void inits();

    /**
     * 登录
     */
    void facebookLogin(Command.CommandCallback commandCallback);

    /**
     * 自动登录
     */
    void autoFacebookLogin(Command.CommandCallback commandCallback);

    /**
     * fbLogin and appFbLogin take the same callback and Activity parameters.
     */
    void fbLogin(Command.CommandCallback callback,Activity activity);

    void finish();

    void appInvite(String appLinkUrl, String previewImageUrl);

    void invite();

    String getNickname();

    /**
     * 登出
     */
    void logOut();

    void share(String appName, String header, String questCode, String picture,
               String brief, String reason, String linkUrl, String player_Id);

    /**
     * 获取用户数据
     */
    void getData(Object[] user_data);

    void shareToFBBitmap(Bitmap bitmap);


    void shareToFBOpenGraph(String actionName, String type, String title, String url, String imageUrl, String description);

    String getApplicationId();

    /**
     * Has the same requestCode, resultCode and Intent parameters as Activity.onActivityResult, so
     * a host activity can pass its results on here.
     */
    void getFBCallbackManagers(int requestCode, int resultCode, Intent data);

    String getUserId();

    /**
     * Overload of appInvite that takes an Activity, a header, a quest code and a reward flag
     * instead of link and image URLs.
     */
    void appInvite(Activity activity, String header, String questCode, Boolean isReWard);

    void appFbLogin(Command.CommandCallback callback,Activity activity);


}
