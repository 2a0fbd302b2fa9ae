/*
 * Avidly ad service found through ARouter: adsInitApplication takes the Application and an API
 * key, initavidly has no arguments, and banner, page and video ads are then shown by TGAdsType,
 * banners also at a TGAdsGravity.
 */
package com.ixsatix.olsdk.arouter_service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixsatix.olsdk.api.TGSDK;

public interface ITGSDKAvidly extends IProvider {

    void initavidly();
    void adsInitApplication(Application application, String apiKey);
    void showAvidlyBannerAds(TGSDK.TGAdsType bannerId, TGSDK.TGAdsGravity gravity);
    void showAvidlyPageAds(TGSDK.TGAdsType adId);
    void showAvidlyVideoAds(TGSDK.TGAdsType videoAd);

}
