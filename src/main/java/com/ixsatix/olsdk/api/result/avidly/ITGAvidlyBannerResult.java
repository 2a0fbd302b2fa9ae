/*
 * A single callback for a click on an Avidly banner ad.
 */
package com.ixsatix.olsdk.api.result.avidly;

public interface ITGAvidlyBannerResult {

    void  onAdClicked();

}
