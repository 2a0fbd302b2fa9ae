/*
 * Callbacks for a password recovery outcome: plain success, or an error code and message.
 */
package com.ixsatix.olsdk.api.TGInterface;

public interface FindPasswordInterface {
    void findPasswordSuccess();
    void findPasswordFailed(int errorCode, String errorMessage);
}
