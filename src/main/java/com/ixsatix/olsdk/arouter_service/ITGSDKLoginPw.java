/*
 * Username and password login service found through ARouter. pwLogin reports through a
 * Command.CommandCallback and takes separate TGDialog listeners for success and failure, together
 * with the Activity tied to success.
 */
package com.ixsatix.olsdk.arouter_service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bradavia.commandcenter.Command;
import com.ixsatix.olsdk.ui.TGDialog;

public interface ITGSDKLoginPw extends IProvider {
    /**
     * 账号登录
     */
    void pwLogin(String username, String password,
                 Activity succActivity,
                 Command.CommandCallback callback,
                 final TGDialog.OnTGDialogListener onSucceededListener,
                 final TGDialog.OnTGDialogListener failedListener);
}
