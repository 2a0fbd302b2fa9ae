/*
 * Callbacks that report whether a share succeeded or failed.
 */
package com.ixsatix.olsdk.api.result;

public interface ITGShareResult {

    void shareSucc();
    void shareFail();
}
