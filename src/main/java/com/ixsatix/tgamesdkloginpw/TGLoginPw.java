/*
 * Checks a username and password against fixed rules and, if both pass, starts an asynchronous
 * login command. Checks run in order: username empty, length, pattern, then the same three for the
 * password. The first failure shows a confirm dialog and suppresses all later checks. On success
 * it shows a loading indicator, MD5-hashes the password, and sends loginByTGame to
 * ITGAccountModule with the caller's callback. The class is registered with ARouter under
 * "/pw/tg/login".
 */
package com.ixsatix.tgamesdkloginpw;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.ixsatix.olsdk.arouter_service.ITGSDKLoginPw;
import com.ixsatix.olsdk.ui.TGDialog;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGLoadingUtil;
import com.ixsatix.olsdk.util.TGSecurityUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

@Route(path = "/pw/tg/login")
public class TGLoginPw implements ITGSDKLoginPw {

    @Override
    public void init(Context context) {
        // nothing to do here
    }

    /**
     * 登录操作
     * @param username 用户名
     * @param password 密码
     * @param activity 上下文
     * @param callback 登陆回调
     * @param userNameListener 打印用户名错误回调
     * @param passwordListener 打印密码错误的回调
     */
    @Override
    public void pwLogin(String username, String password, Activity activity, Command.CommandCallback callback, TGDialog.OnTGDialogListener userNameListener, TGDialog.OnTGDialogListener passwordListener) {
        ARouter.getInstance().inject(this);
        Log.e("aaa", username + "++++++++++++++++");
        // Set by the first failed rule; every later check tests it, so only one dialog is ever
        // shown. Example: an empty username shows only the empty-name dialog, even if the password
        // is empty too.
        boolean flag = false;

        if (TGStringUtil.isStrEmpty(username)) {
            flag = true;
            // Username errors carry userNameListener and password errors carry passwordListener,
            // so the caller's reaction depends on which field failed.
            TGDialog tip = new TGDialog(activity,
                activity.getString(TGErrorUtil.USER_NAME_EMPTY),
                TGDialog.TGDialogType.CONFIRM_TIP,
                userNameListener);
            tip.show();
        }
        if (!flag) {
            // The length and pattern rules live in TGStringUtil, and the same two checks are
            // applied to the password below.
            if (!TGStringUtil.isStrMatchLen(username)) {
                flag = true;
                TGDialog tip = new TGDialog(activity,
                    activity.getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH),
                    TGDialog.TGDialogType.CONFIRM_TIP,
                    userNameListener);
                tip.show();
            }
        }
        if (!flag) {
            if (!TGStringUtil.isStrMatchRegular(username)) {
                flag = true;
                TGDialog tip = new TGDialog(activity,
                    activity.getString(TGErrorUtil.USER_NAME_MISMATCH),
                    TGDialog.TGDialogType.CONFIRM_TIP,
                    userNameListener);
                tip.show();
            }
        }
        if (!flag && TGStringUtil.isStrEmpty(password)) {
            flag = true;
            TGDialog tip = new TGDialog(activity,
                activity.getString(TGErrorUtil.USER_PASS_EMPTY),
                TGDialog.TGDialogType.CONFIRM_TIP,
                passwordListener);
            tip.show();
        }

        if (!flag) {
            if (!TGStringUtil.isStrMatchLen(password)) {
                flag = true;
                TGDialog tip = new TGDialog(activity,
                    activity.getString(TGErrorUtil.USER_PASS_LENGTH_MISMATCH),
                    TGDialog.TGDialogType.CONFIRM_TIP,
                    passwordListener);
                tip.show();
            }
        }
        if (!flag && !TGStringUtil.isStrMatchRegular(password)) {
            flag = true;
            TGDialog tip = new TGDialog(activity,
                activity.getString(TGErrorUtil.USER_PASS_MISMATCH),
                TGDialog.TGDialogType.CONFIRM_TIP,
                passwordListener);
            tip.show();
        }

        if (!flag) {
            // Nothing in this method hides the loading indicator, so the callback side must
            // dismiss it.
            TGLoadingUtil.getInstance().show(activity);
            // The hash is made here because TGAccountModuleImpl.loginByTGame sends its password
            // argument unchanged.
            String pw = TGSecurityUtil.md5Encode(password);

            // Arguments are passed in the order of ITGAccountModule.loginByTGame(username,
            // password), with the hash in the password slot.
            Command command = new Command("ITGAccountModule",
                "loginByTGame",
                username,
                pw);
            // The callback is attached before execution so the asynchronous result has somewhere
            // to go.
            command.addCallback(callback);
            CommandCenter.getInstance().executeAsync(command);
        }

    }

    public static void main(String[] args) {}
}
