/*
 * Runs account login, registration, token refresh (auto-login) and password recovery for the SDK:
 * it checks input, sends named commands to the account module through CommandCenter, and reports
 * results to listener interfaces that the caller supplies. Async command callbacks never call
 * listeners themselves; they write a failure code and message into the public fields and post a
 * message code to mHandler, which runs on the main looper and calls the stored interface. If the
 * SDK is not initialized, login, register and refresh save what they need and call reinit. When
 * app details load, reinit posts messages that resume each operation whose in-progress flag is
 * still set.
 */
package com.ixsatix.tgamesdkloginpw;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.bradavia.commandcenter.CommandResult;
import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.api.TGInterface.FindPasswordInterface;
import com.ixsatix.olsdk.api.TGInterface.LoginInterface;
import com.ixsatix.olsdk.api.TGInterface.RefreshTokenInterface;
import com.ixsatix.olsdk.api.TGInterface.RegisterInterface;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.arouter_service.ITGSDKLgoin;
import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;
import com.ixsatix.olsdk.util.ContextConfigure;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGMoudleIsExist;
import com.ixsatix.olsdk.util.TGSecurityUtil;
import com.ixsatix.olsdk.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance backs getInstance, so the in-progress flags, stored listeners, pending
 * credentials and last-failure fields are shared by every caller. A second operation of the same
 * kind started before the first finishes replaces the stored listener.
 */
public class TGSDKAppLogin {

    /**
     * The in-progress flags are set at the start of logins, register and refreshToken. reinit's
     * callback reads them to decide which operations to resume or fail. They are cleared on
     * validation failure and by the handler's result cases.
     */
    private boolean isLogining = false;
    private boolean isAutoLogining = false;
    private boolean isRegistering = false;

    private LoginInterface loginInterface;
    private RefreshTokenInterface refreshTokenInterface;
    private RegisterInterface registerInterface;
    private FindPasswordInterface findPasswordInterface;

    /**
     * Each code/message pair is written just before the matching failure message is posted: 101
     * for login, 103 for auto-login, 107 for register and 111 for find password. The handler reads
     * whatever the pair holds when the message is processed.
     */
    public String autoLoginFailedString = "";
    public int autoLoginFailedCode;
    public String registerFailedString = "";
    public int registerFailedCode;
    public String loginFailedString = "";
    public int loginfailedCode;
    public String findPasswordFailedString = "";
    public int findPasswordFailedCode;

    /**
     * 单例模式
     */
    private static TGSDKAppLogin mTGSDKAppLogin = new TGSDKAppLogin();


    /**
     * 单例模式
     */
    public static TGSDKAppLogin getInstance() {
        return mTGSDKAppLogin;
    }

    /**
     * These pending credentials are stored only when register or logins runs before the SDK is
     * initialized. Handler cases 109 and 102 read them back to replay the call after reinit
     * succeeds.
     */
    private String registerUserName;
    private String registerUserPassword;
    private String loginingUserName;
    private String loginingUserPassword;

    public TGSDKAppLogin() {
        super();
    }


    public String getRegisterUserName() {
        return registerUserName;
    }

    public void setRegisterUserName(String registerUserName) {
        this.registerUserName = registerUserName;
    }

    public String getRegisterUserPassword() {
        return registerUserPassword;
    }

    public void setRegisterUserPassword(String registerUserPassword) {
        this.registerUserPassword = registerUserPassword;
    }

    /**
     * 判断是否登陆
     */
    private static boolean isLogin = false;

    /**
     * This static flag is set true directly by handler cases 105, 108 and 114. Case 100, a normal
     * login, calls TGSDK's setLogin instead of changing this field.
     */
    public static boolean isIsLogin() {
        return isLogin;
    }

    /**
     * 设置是否登陆
     */
    public static void setIsLogin(boolean isLogin) {
        TGSDKAppLogin.isLogin = isLogin;
    }


    public RefreshTokenInterface getRefreshTokenInterface() {
        return refreshTokenInterface;
    }

    public void setRefreshTokenInterface(RefreshTokenInterface refreshTokenInterface) {
        this.refreshTokenInterface = refreshTokenInterface;
    }

    public RegisterInterface getRegisterInterface() {
        return registerInterface;
    }

    public void setRegisterInterface(RegisterInterface registerInterface) {
        this.registerInterface = registerInterface;
    }

    /**
     * 日志工具
     */
    private static final TGLogUtil logUtil = new TGLogUtil(TGSDKAppLogin.class);

    /**
     * 是否正在自动登陆中
     *
     */
    public boolean isAutoLogining() {
        return this.isAutoLogining;
    }

    public void setAutoLogining(boolean isAutoLogining) {
        this.isAutoLogining = isAutoLogining;
    }

    public boolean isRegistering() {
        return this.isRegistering;
    }

    public void setRegistering(boolean isRegistering) {
        this.isRegistering = isRegistering;
    }

    public boolean isLogining() {
        return this.isLogining;
    }

    public void setLogining(boolean isLogining) {
        this.isLogining = isLogining;
    }

    /**
     * 获取登陆接口
     */
    public LoginInterface getLoginInterface() {
        return loginInterface;
    }

    /**
     * 设置登陆接口
     */
    public void setLoginInterface(LoginInterface loginInterface) {
        this.loginInterface = loginInterface;
    }

    /**
     * 用户登陆
     */
    public void logins(String _username, String _password, LoginInterface lifrc) {
        // The listener is stored before validation so the handler's 100/101 cases can reach it
        // after the async command returns. The checks run in a fixed order. The intercept flag
        // makes every check after the first failure a no-op, so the caller gets exactly one
        // synchronous loginFailed call on the calling thread. For example, an empty username gives
        // 1000001 and the length, email and password checks are skipped. An empty password also
        // gives 1000001.
        loginInterface = lifrc;
        boolean intercept = false;
        isLogining = true;
        if (!intercept && TGStringUtil.isStrEmpty(_username)) {
            intercept = true;
            isLogining = false;
            lifrc.loginFailed(1000001, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_NAME_EMPTY));
        }
        // The username must pass both a length rule and an email-format rule, so account names are
        // email addresses. A name of acceptable length that is not an email fails here with
        // 1000003.
        if (!intercept && !TGStringUtil.isUserMatchLen(_username)) {
            intercept = true;
            isLogining = false;
            lifrc.loginFailed(1000002, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH));
        }
        if (!intercept && !TGStringUtil.isStrEmpty(_username) && !TGStringUtil.isStrMatchEmail(_username)) {
            intercept = true;
            isLogining = false;
            lifrc.loginFailed(1000003, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.EMAIL_FORMAT_MISMATCH));
        }
        if (!intercept && TGStringUtil.isStrEmpty(_password)) {
            intercept = true;
            isLogining = false;
            lifrc.loginFailed(1000001, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_PASS_EMPTY));
        }
        // Password rules are checked empty, then length (1000013), then pattern (1000004). Only
        // the first rule broken is reported.
        if (!intercept && !TGStringUtil.isStrMatchLen(_password)) {
            intercept = true;
            isLogining = false;
            lifrc.loginFailed(1000013, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_PASS_LENGTH_MISMATCH));
        }
        if (!intercept && !TGStringUtil.isStrMatchRegular(_password)) {
            intercept = true;
            isLogining = false;
            lifrc.loginFailed(1000004, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_PASS_MISMATCH));
        }
        if (TGSDK.getInstance().isInit) {
            if (!intercept) {
                // The password is passed through TGSecurityUtil.md5Encode before sending.
                // loginResultListener then turns the result into handler message 100 or 101.
                Command loginCommand = new Command("ITGAccountModule", "loginByTGame", _username, TGSecurityUtil.md5Encode(_password));
                loginCommand.addCallback(loginResultListener);
                CommandCenter.getInstance().executeAsync(loginCommand);
            }
        } else {
            // The raw password is saved, not the encoded one. When handler case 102 replays
            // logins, validation and encoding run again on the original value.
            loginingUserName = _username;
            loginingUserPassword = _password;
            this.reinit();
        }
    }

    public String getLoginingUserName() {
        return loginingUserName;
    }

    public void setLoginingUserName(String loginingUserName) {
        this.loginingUserName = loginingUserName;
    }

    public String getLoginingUserPassword() {
        return loginingUserPassword;
    }

    public void setLoginingUserPassword(String loginingUserPassword) {
        this.loginingUserPassword = loginingUserPassword;
    }


    /**
     * Delegates to TGMoudleIsExist. reinit uses this to call ARouter's "/tg/login" navigation only
     * when that route's module is present, because the navigation result is cast straight to
     * ITGSDKLgoin.
     */
    public boolean getExistLoginMoudle(String route) {
        TGMoudleIsExist instanse = TGMoudleIsExist.getInstanse();
        return instanse.moudleIsExist(route);
    }

    /**
     * 重新初始化
     */
    public void reinit() {
        // The work is posted to the UI thread of TGSDK's activity, then getAppDetails runs
        // asynchronously. Its callback does not call listeners itself; it posts handler messages,
        // so listener calls still happen on the main looper.
        TGSDK.getInstance().getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getExistLoginMoudle("/tg/login")) {
                    ((ITGSDKLgoin) ARouter.getInstance().build("/tg/login").navigation()).initfb();
                }
                // On Failed, isInit is set false and each operation whose flag is set is failed
                // with code 1000000 and a fixed message via 101, 103 or 107. On Success, isInit is
                // set true before the resume messages are posted, so the replayed calls take their
                // initialized path. 102 replays logins, 115 reruns refreshToken and 109 replays
                // register. Several can fire together if several flags are set.
                Command initCommand = new Command("ITGPaymentModule", "getAppDetails");
                initCommand.addCallback(new Command.CommandCallback() {
                    @Override
                    public void onCommandResult(CommandResult result) {
                        logUtil.dev("ResultType").append(result.getResultType().toString()).show();
                        // The data is cast before the switch but used only in the Success branch.
                        JSONObject resultObj = (JSONObject) result.getData();
                        switch (result.getResultType()) {
                            case Failed:
                                TGSDK.getInstance().isInit = false;
                                if(isLogining){
                                    loginfailedCode=1000000;
                                    loginFailedString="\u9884\u52a0\u8f7d\u5931\u8d25";
                                    mHandler.sendEmptyMessage(101);
                                }
                                if (isAutoLogining) {
                                    autoLoginFailedCode=1000000;
                                    autoLoginFailedString="\u9884\u52a0\u8f7d\u5931\u8d25";
                                    mHandler.sendEmptyMessage(103);
                                }
                                if(isRegistering){
                                    registerFailedCode=1000000;
                                    registerFailedString="\u9884\u52a0\u8f7d\u5931\u8d25";
                                    mHandler.sendEmptyMessage(107);
                                }
                                break;
                            case Success:
                                logUtil.dev("Result Obj : ").append(resultObj.toString()).show();
                                String appStatus = TGStringUtil.getStrFromJsonObjByKey("appStatus", resultObj);
                                // appStatus is replaced only when the response holds a non-blank
                                // value. A missing or whitespace-only value keeps the previous
                                // status.
                                if (appStatus != null && !"".equals(appStatus.trim())) {
                                    TGSDK.getInstance().setAppStatus(appStatus);
                                }
                                logUtil.dev("_appStatus : ").append(TGSDK.getInstance().getAppStatus()).show();
                                TGSDK.getInstance().isInit = true;
                                if (isLogining) {
                                    mHandler.sendEmptyMessage(102);
                                }
                                if (isAutoLogining) {
                                    mHandler.sendEmptyMessage(115);
                                }
                                if (isRegistering) {
                                    mHandler.sendEmptyMessage(109);
                                }
                                break;
                        }
                    }
                });
                CommandCenter.getInstance().executeAsync(initCommand);
            }
        });
    }

    /**
     * Handler处理登陆时的结果信息
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Every listener notification for an async result goes through here on the main looper,
        // chosen by msg.what. Success cases build a TGSdkUser from TGSDK's stored user fields.
        // Failure cases pass on the shared code/message fields. The resume codes re-enter logins,
        // register, refreshToken, autoLogin or registerLogin. Codes not listed are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://登陆成功
                    try {
                        // The flag is cleared first, then the account is saved and TGSDK is marked
                        // logged in before the user object is built. A JSONException from any step
                        // stops the rest of this case, so the listener is called only if every
                        // earlier step completes.
                        setLogining(false);
                        TGSharedPreferencesUtil.addAccount();
                        TGSDK.getInstance().setLogin(true);
                        if (getLoginInterface() != null) {
                            TGSdkUser tgSdkUser = new TGSdkUser();
                            tgSdkUser.name = TGSDK.getInstance().getTGUserName();
                            tgSdkUser.id = TGSDK.getInstance().getTGUserId();
                            tgSdkUser.token = TGSDK.getInstance().getTGUserToken();
                            tgSdkUser.loginType = "tg";
                            getLoginInterface().loginSuccess(tgSdkUser);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 101://登陆失败
                    setLogining(false);
                    if (getLoginInterface() != null) {
                        getLoginInterface().loginFailed(loginfailedCode, loginFailedString);
                    }
                    break;
                case 102://登陆初始化
                    // The stored login interface is reused, so the replayed call reports to the
                    // listener given to the original logins call.
                    if (getLoginingUserName() != null && getLoginingUserPassword() != null) {
                        logins(getLoginingUserName(), getLoginingUserPassword(), getLoginInterface());
                    }
                    break;
                case 103://自动登陆失败
                    setAutoLogining(false);
                    if (getRefreshTokenInterface() != null) {
                        getRefreshTokenInterface().refreshTokenFailed(autoLoginFailedCode, autoLoginFailedString);
                    }
                    break;
                case 104://自动登陆初始化
                    // Reads the needLogin response that refreshToken cached. autoLogin clears that
                    // cache once it has dispatched.
                    autoLogin(TGCache.getInstance().getTempUser());
                    break;
                case 105://自动登陆成功
                    setAutoLogining(false);
                    isLogin = true;
                    if (getRefreshTokenInterface() != null) {
                        TGSdkUser tgSdkUser = new TGSdkUser();
                        tgSdkUser.name = TGSDK.getInstance().getTGUserName();
                        tgSdkUser.id = TGSDK.getInstance().getTGUserId();
                        tgSdkUser.token = TGSDK.getInstance().getTGUserToken();
                        tgSdkUser.loginType = "tg";
                        getRefreshTokenInterface().refreshTokenSuccess(tgSdkUser);
                    }
                    break;
                case 106://注册成功后登陆
                    // Reads the credentials that register's success callback cached. registerLogin
                    // encodes the password, so the raw value must be what was cached.
                    registerLogin(TGCache.getInstance().getTempUsername(), TGCache.getInstance().getTempPassword());
                    break;
                case 107://注册失败
                    setRegistering(false);
                    if (getRegisterInterface() != null) {
                        getRegisterInterface().registerFailed(registerFailedCode, registerFailedString);
                    }
                    break;
                case 108://注册成功
                    try {
                        setRegistering(false);
                        isLogin = true;
                        TGSharedPreferencesUtil.addAccount();
                        if (getRegisterInterface() != null) {
                            TGSdkUser tgSdkUser = new TGSdkUser();
                            tgSdkUser.name = TGSDK.getInstance().getTGUserName();
                            tgSdkUser.id = TGSDK.getInstance().getTGUserId();
                            tgSdkUser.token = TGSDK.getInstance().getTGUserToken();
                            tgSdkUser.loginType = "tg";
                            getRegisterInterface().registerSuccess(tgSdkUser);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 109://注册发送请求
                    // Replays register with the credentials and interface saved when it was first
                    // called before initialization.
                    if (getRegisterUserName() != null && getRegisterUserPassword() != null) {
                        register(getRegisterUserName(), getRegisterUserPassword(), getRegisterInterface());
                    }
                    break;
                case 110://找回密码成功
                    if (getFindPasswordInterface() != null) {
                        getFindPasswordInterface().findPasswordSuccess();
                    }
                    break;
                case 111://找回密码失败
                    if (getFindPasswordInterface() != null) {
                        getFindPasswordInterface().findPasswordFailed(findPasswordFailedCode, findPasswordFailedString);
                    }
                    break;
                case 114://Facebook自动登陆成功
                    isLogin = true;
                    if (getRefreshTokenInterface() != null) {
                        // The Facebook user takes its name, avatar, gender and birthday from
                        // TGSDK's Facebook getters, but its id and token from the TG getters, and
                        // is tagged "fb".
                        TGSdkUser tgSdkUser = new TGSdkUser();
                        //获取用户信息
                        tgSdkUser.name = TGSDK.getInstance().getFaceBookUserName();
                        tgSdkUser.id = TGSDK.getInstance().getTGUserId();
                        tgSdkUser.token = TGSDK.getInstance().getTGUserToken();
                        tgSdkUser.avatar = TGSDK.getInstance().get_tgFbAvatar();
                        tgSdkUser.gender = TGSDK.getInstance().get_tgFbGender();
                        tgSdkUser.birthday = TGSDK.getInstance().get_tgFbBirthday();
                        tgSdkUser.loginType = "fb";
                        getRefreshTokenInterface().refreshTokenSuccess(tgSdkUser);
                    }
                    break;
                case 115://重新刷新TOKEN
                    if (getRefreshTokenInterface() != null) {
                        // Reruns refreshToken with the stored interface. It checks isIniting and
                        // isInit again, so it can defer once more if the SDK is still not ready.
                        refreshToken(getRefreshTokenInterface());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 用户登陆回调函数
     */
    Command.CommandCallback loginResultListener = new Command.CommandCallback() {
        // Shared by every logins command. Success posts 100. Failure copies the exception's code
        // and message and posts 101 only when the result carries an exception.
        @Override
        public void onCommandResult(CommandResult result) {
            switch (result.getResultType()) {
                case Success: // 成功
                    mHandler.sendEmptyMessage(100);
                    break;
                case Failed: // 失败
                    TalentException exception = result.getException();
                    if (exception != null) {
                        loginfailedCode=exception.getCode();
                        loginFailedString=exception.getMessage();
                        mHandler.sendEmptyMessage(101);
                    }
                    break;
            }
        }
    };

    /**
     * 自动登陆
     */
    private void autoLogin(JSONObject  json) {
        // The cached needLogin data chooses the path by its platformtype value. TGAME logs in with
        // the username and password held in that data. FACEBOOK runs the two-step Facebook flow.
        // Any other type fails with 1000014 via message 103.
        logUtil.info("needlogin").show();
        String platformtyoe=TGStringUtil.getStrFromJsonObjByKey("platformtype", json);
        if (platformtyoe.equals(ContextConfigure.TGLoginType.TGAME.getType())) {
            String userName = TGStringUtil.getStrFromJsonObjByKey("username",json);
            String password = TGStringUtil.getStrFromJsonObjByKey("password", json);
            autoTGameLogin(userName, password);
        } else if (platformtyoe.equals(ContextConfigure.TGLoginType.FACEBOOK.getType())) {
            autoFacebookLogin();
        } else {
            autoLoginFailedCode=1000014;
            autoLoginFailedString="\u81ea\u52a8\u767b\u9646\u5931\u8d25";
            mHandler.sendEmptyMessage(103);
        }
        // The cache is cleared once the chosen path has started, whichever branch ran. The command
        // already holds the values it needs.
        TGCache.getInstance().setTempUser(null);
    }

    /**
     * 自动facebook登陆
     */
    private void autoFacebookLogin() {
        // Two steps: autoFbLogin first, then, on its success, facebookLogin with
        // autoFbLoginResultListener. A failure at either step reports the same fixed 1000014
        // failure through message 103.
        logUtil.info("autoFacebookLogin").show();
        TGSDK.getInstance().autoFbLogin(new Command.CommandCallback() {
            @Override
            public void onCommandResult(CommandResult result) {
                switch (result.getResultType()) {
                    case Success: // 成功
                        TGSDK.getInstance().facebookLogin(autoFbLoginResultListener);
                        break;
                    case Failed: // 失败
                        autoLoginFailedCode=1000014;
                        autoLoginFailedString="\u81ea\u52a8\u767b\u9646\u5931\u8d25";
                        mHandler.sendEmptyMessage(103);
                        break;
                }
            }
        });
    }

    /**
     * 自动TG登陆
     *
     */
    private void autoTGameLogin(String userName, String password) {
        logUtil.info("autoTGameLogin").show();
        // The password from the cached data is sent unchanged, unlike logins and registerLogin,
        // which encode it. The result goes to autoLoginResultListener.
        Command loginCommand = new Command("ITGAccountModule", "loginByTGame", userName, password);
        loginCommand.addCallback(autoLoginResultListener);
        CommandCenter.getInstance().executeAsync(loginCommand);
    }

    /**
     * 自动登陆回调
     */
    Command.CommandCallback autoLoginResultListener = new Command.CommandCallback() {
        // Success posts 105. Failure copies the exception's code and message and posts 103 only
        // when the result carries an exception.
        @Override
        public void onCommandResult(CommandResult result) {
            switch (result.getResultType()) {
                case Success: // 成功
                    mHandler.sendEmptyMessage(105);
                    break;

                case Failed: // 失败
                    TalentException exception = result.getException();
                    if (exception != null) {
                        autoLoginFailedCode=exception.getCode();
                        autoLoginFailedString=exception.getMessage();
                        mHandler.sendEmptyMessage(103);
                    }
                    break;
            }
        }
    };

    /**
     * Handles the final Facebook login step. Success posts 114. Failure always reports the fixed
     * 1000014 failure and ignores any exception details.
     */
    Command.CommandCallback autoFbLoginResultListener = new Command.CommandCallback() {
        @Override
        public void onCommandResult(CommandResult result) {
            switch (result.getResultType()) {
                case Success:
                    mHandler.sendEmptyMessage(114);
                    break;

                case Failed:
                    autoLoginFailedCode=1000014;
                    autoLoginFailedString="\u81ea\u52a8\u767b\u9646\u5931\u8d25";
                    mHandler.sendEmptyMessage(103);
                    break;
            }
        }
    };

    /**
     * 注册成功后登陆
     */
    public void registerLogin(String username, String password) {
        // Signs in with the just-registered credentials, encoding the password as logins does.
        // Both outcomes are reported as register results: success posts 108 and failure posts 107.
        // 107 is posted even when the result has no exception, and then the previous
        // registerFailedCode and message are reported.
        Command loginCommand = new Command("ITGAccountModule", "loginByTGame", username, TGSecurityUtil.md5Encode(password));
        loginCommand.addCallback(new Command.CommandCallback() {

            @Override
            public void onCommandResult(CommandResult result) {
                switch (result.getResultType()) {
                    case Success: // 成功
                        mHandler.sendEmptyMessage(108);
                        break;
                    case Failed: // 失败
                        TalentException exception = result.getException();
                        if (exception != null) {
                            registerFailedCode=exception.getCode();
                            registerFailedString=exception.getMessage();
                        }
                        mHandler.sendEmptyMessage(107);
                        break;
                }
            }
        });
        CommandCenter.getInstance().executeAsync(loginCommand);


    }

    /**
     * 用户注册
     */
    public void register(final String _username, final String _password, RegisterInterface regClass) {
        // Uses the same validation chain and codes as logins, but reports through registerFailed
        // and the isRegistering flag. The interface is stored first so handler cases 107/108 can
        // reach it later.
        registerInterface = regClass;
        boolean intercept = false;
        isRegistering = true;
        if (!intercept && TGStringUtil.isStrEmpty(_username)) {
            intercept = true;
            isRegistering = false;
            regClass.registerFailed(1000001, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_NAME_EMPTY));
        }
        if (!intercept && !TGStringUtil.isUserMatchLen(_username)) {
            intercept = true;
            isRegistering = false;
            regClass.registerFailed(1000002, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH));
        }
        if (!intercept && !TGStringUtil.isStrEmpty(_username) && !TGStringUtil.isStrMatchEmail(_username)) {
            intercept = true;
            isRegistering = false;
            regClass.registerFailed(1000003, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.EMAIL_FORMAT_MISMATCH));
        }
        if (!intercept && TGStringUtil.isStrEmpty(_password)) {
            intercept = true;
            isRegistering = false;
            regClass.registerFailed(1000001, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_PASS_EMPTY));
        }
        if (!intercept && !TGStringUtil.isStrMatchLen(_password)) {
            intercept = true;
            isRegistering = false;
            regClass.registerFailed(1000013, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_PASS_LENGTH_MISMATCH));
        }
        if (!intercept && !TGStringUtil.isStrMatchRegular(_password)) {
            intercept = true;
            isRegistering = false;
            regClass.registerFailed(1000004, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_PASS_MISMATCH));
        }
        if (TGSDK.getInstance().isInit) {
            if (!intercept) {
                // The password is sent unencoded here, and the username is passed twice around an
                // empty string argument.
                Command registerCommand = new Command("ITGAccountModule", "registerToTGame", _username, _password, "", _username);
                registerCommand.addCallback(new Command.CommandCallback() {
                    @Override
                    public void onCommandResult(CommandResult result) {
                        switch (result.getResultType()) {
                            case Success: // 成功
                                // The credentials are cached before 106 is posted, because the
                                // handler reads them back from TGCache to call registerLogin.
                                // isRegistering is cleared here, although the final register
                                // result is reported later by 108 or 107.
                                TGCache.getInstance().setTempUsername(_username);
                                TGCache.getInstance().setTempPassword(_password);
                                isRegistering = false;
                                mHandler.sendEmptyMessage(106);
                                break;
                            case Failed: // 失败
                                isRegistering = false;
                                TalentException exception = result.getException();
                                if (exception != null) {
                                    registerFailedCode=exception.getCode();
                                    registerFailedString=exception.getMessage();
                                    mHandler.sendEmptyMessage(107);
                                }
                                break;
                        }
                    }
                });
                CommandCenter.getInstance().executeAsync(registerCommand);
            }
        } else {
            // Deferred path: the raw credentials are saved for handler case 109, which replays
            // register after reinit succeeds.
            registerUserName = _username;
            registerUserPassword = _password;
            this.reinit();
        }
    }

    /**
     * 刷新TOKEN
     */
    public void refreshToken(RefreshTokenInterface rtc) {
        // While TGSDK is still initializing, only isNeedRreshToken is set and nothing is reported.
        // Otherwise isAutoLogining is set. If the SDK is not initialized, reinit runs and its
        // success posts 115, which calls this method again. The stored interface receives the
        // final result.
        refreshTokenInterface = rtc;
        if (TGSDK.getInstance().isIniting) {
            TGSDK.getInstance().isNeedRreshToken = true;
        } else {
            isAutoLogining = true;
            if (TGSDK.getInstance().isInit) {
                Command autoCommand = new Command("ITGAccountModule", "needLogin");
                // executeCommand returns its result directly, unlike the executeAsync calls
                // elsewhere, so needLogin's response is handled here on the calling thread.
                CommandResult result = CommandCenter.getInstance().executeCommand(autoCommand);
                switch (result.getResultType()) {
                    case Success: // 成功
                        JSONObject data = (JSONObject) result.getData();
                        // Only a code of exactly "1" counts as success; a missing or different
                        // code goes to the 1000014 failure. On success the response is cached for
                        // handler case 104, which passes it to autoLogin.
                        if ("1".equals(TGStringUtil.getStrFromJsonObjByKey("code", data))) {
                            TGCache.getInstance().setTempUser(data);
                            mHandler.sendEmptyMessage(104);
                        } else {
                            autoLoginFailedCode=1000014;
                            autoLoginFailedString="\u81ea\u52a8\u767b\u9646\u5931\u8d25";
                            mHandler.sendEmptyMessage(103);
                        }
                        break;
                    case Failed: // 失败
                        autoLoginFailedCode=1000014;
                        autoLoginFailedString="\u81ea\u52a8\u767b\u9646\u5931\u8d25";
                        mHandler.sendEmptyMessage(103);
                        break;
                }
            } else {
                this.reinit();
            }
        }
    }


    public FindPasswordInterface getFindPasswordInterface() {
        return findPasswordInterface;
    }

    public void setFindPasswordInterface(
            FindPasswordInterface findPasswordInterface) {
        this.findPasswordInterface = findPasswordInterface;
    }

    /**
     * 找回密码
     */
    public void findPassword(String _email, FindPasswordInterface fifrc) {
        // No in-progress flag or init check is used here. The email goes through the same empty,
        // length and email-format checks as a username, with the same codes. It is then sent twice
        // as the forgetPassword arguments. Failure posts 111 even without an exception, and then
        // the previous find-password code and message are reported.
        findPasswordInterface=fifrc;
        boolean intercept= false;
        if(!intercept && TGStringUtil.isStrEmpty(_email)){
            intercept=true;
            fifrc.findPasswordFailed(1000001, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_NAME_EMPTY));
        }
        if(!intercept && !TGStringUtil.isUserMatchLen(_email)){
            intercept=true;
            fifrc.findPasswordFailed(1000002, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH));
        }
        if(!intercept && !TGStringUtil.isStrEmpty(_email) && !TGStringUtil.isStrMatchEmail(_email)){
            intercept=true;
            fifrc.findPasswordFailed(1000003, TGSDK.getInstance().getAct().getResources().getString(TGErrorUtil.EMAIL_FORMAT_MISMATCH));
        }
        if(!intercept){
            Command command=new Command("ITGAccountModule","forgetPassword",_email,_email);
            command.addCallback(new Command.CommandCallback() {
                @Override
                public void onCommandResult(CommandResult result) {
                    switch (result.getResultType()) {
                        case Success: // 成功
                            mHandler.sendEmptyMessage(110);
                            break;
                        case Failed: // 失败
                            TalentException exception = result.getException();
                            if (exception != null) {
                                findPasswordFailedCode=exception.getCode();
                                findPasswordFailedString=exception.getMessage();
                            }
                            mHandler.sendEmptyMessage(111);
                            break;
                    }
                }
            });
            CommandCenter.getInstance().executeAsync(command);
        }
    }

}
