/*
 * Callbacks for an Avidly page ad being displayed, failing to load, closed or clicked.
 */
package com.ixsatix.olsdk.api.result.avidly;

public interface ITGAvidlyPageResult {

    void onAdDisplayed();

    void onAdFailedToLoad();

    void onAdClosed();

    void  onAdClicked();

}
