/*
 * Registration callbacks: the new TGSdkUser on success, otherwise an error code and message.
 */
package com.ixsatix.olsdk.api.TGInterface;

import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;

public interface RegisterInterface {
    void registerSuccess(TGSdkUser user);
    void registerFailed(int errorCode, String errorMessage);
}
