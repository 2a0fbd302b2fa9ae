/*
 * Callbacks for a full-page ad's load, failure code, open, leave-application and close events.
 */
package com.ixsatix.olsdk.api.result;

public interface ITGAdPageResult {
    void onAdLoaded();
    void onAdFailedToLoad(int errorCode);
    void onAdOpened();
    void onAdLeftApplication();
    void onAdClosed();
}
