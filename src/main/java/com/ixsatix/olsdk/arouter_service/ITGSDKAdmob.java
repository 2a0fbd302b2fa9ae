/*
 * Admob ad service found through ARouter: initialised first, then shows banners at a gravity or
 * page ads by TGAdsType, and is told about pause, resume and destroy.
 */
package com.ixsatix.olsdk.arouter_service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixsatix.olsdk.api.TGSDK;

public interface ITGSDKAdmob extends IProvider{

    void inits();

    void showBannerAds(TGSDK.TGAdsType bannerId, TGSDK.TGAdsGravity gravity);

    void showPageAds(TGSDK.TGAdsType adId);

    void onPause();

    void onResume();

    void onDestroy();
}
