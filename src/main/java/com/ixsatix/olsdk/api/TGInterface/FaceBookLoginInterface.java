/*
 * Callbacks for a login outcome: the signed-in TGSdkUser, or an error code and message.
 */
package com.ixsatix.olsdk.api.TGInterface;

import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;

public interface FaceBookLoginInterface {
    void loginSuccess(TGSdkUser user);
    void loginFailed(int errorCode, String errorMessage);
}
