/*
 * Callbacks for Avidly video ads; the reward outcome arrives as either onAdVideoAdReward or
 * onAdVideoAdDontReward with a label.
 */
package com.ixsatix.olsdk.api.result.avidly;

public interface ITGAvidlyVideoResult {

 void onAdVideoClosed();
 void onAdVideoFailedToLoad();
 void onAdVideoDisplayed();
 void onAdVideoClicked();
 void onAdVideoAdReward();
 void onAdVideoAdDontReward(String rewardLable);
}
