/*
 * Callbacks that report whether an app invite succeeded or failed.
 */
package com.ixsatix.olsdk.api.result;

public interface ITGAppInviteResult {

    void appInviteSucc();
    void appInviteFail();
}
