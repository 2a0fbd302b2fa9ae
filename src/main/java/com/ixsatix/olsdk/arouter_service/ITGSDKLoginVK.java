/*
 * VK account service found through ARouter. initVk takes the Application and initlogin takes an
 * Activity. onActivityResult takes the activity result together with a Command.CommandCallback and
 * returns a boolean, and share posts text, bitmaps, a URL and a title.
 */
package com.ixsatix.olsdk.arouter_service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bradavia.commandcenter.Command;

import java.util.List;

public interface ITGSDKLoginVK extends IProvider {

    /**
     * 初始化Vk参数
     */
    void initlogin(Activity paramActivity);


    /**
     * 初始化 VK key
     */
    void initVk(Application tgApp);



    /**
     * 賬號狀態
     */
    void isLoggedIn();


    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data, Command.CommandCallback callback);

    /**
     * The bitmaps arrive as a List, so one call can carry several images along with the text, URL
     * and title.
     */
    void share(Context tgContext,CharSequence charSequence,List<Bitmap> paramList,String url,String title);
}
