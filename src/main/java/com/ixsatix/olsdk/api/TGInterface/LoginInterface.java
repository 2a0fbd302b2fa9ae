/*
 * Callbacks for a login outcome: the TGSdkUser on success, otherwise an error code and message.
 */
package com.ixsatix.olsdk.api.TGInterface;

import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;

public interface LoginInterface {
    void loginSuccess(TGSdkUser user);
    void loginFailed(int errorCode, String errorMessage);
}
