/*
 * Token refresh callbacks: an error code and message on failure, the refreshed TGSdkUser on
 * success.
 */
package com.ixsatix.olsdk.api.TGInterface;

import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;

public interface RefreshTokenInterface {
    void refreshTokenFailed(int errorCode, String errorMessage);
    void refreshTokenSuccess(TGSdkUser user);
}
