/*
 * Callbacks for a banner ad's load, failure code, open, leave-application and close events.
 */
package com.ixsatix.olsdk.api.result;

public interface ITGAdBannerResult {
    void onAdLoaded();
    void onAdFailedToLoad(int errorCode);
    void onAdOpened();
    void onAdLeftApplication();
    void onAdClosed();

}
