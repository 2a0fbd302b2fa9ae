/*
 * Firebase service found through ARouter: initialised with a Context, then sets user properties
 * and subscribes to or unsubscribes from messaging topics by name.
 */
package com.ixsatix.olsdk.arouter_service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITGSDKFireBase extends  IProvider {

    void inits(Context context);

    void setUserProperty(String propName, String propValue);

    void subscribeToTopic(String topic);

    void unsubscribeFromTopic(String topic);
}
