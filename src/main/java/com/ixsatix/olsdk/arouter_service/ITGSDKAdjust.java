/*
 * Adjust tracking service found through ARouter as an IProvider: set up with the Application and a
 * log flag, told about pause and resume, and given event tokens to track.
 */
package com.ixsatix.olsdk.arouter_service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITGSDKAdjust  extends IProvider {

    void inits(Application tgApp, boolean isLogOn);


    void onPause();


    void onResume();


    void trackEvent(String eventToken);


}
