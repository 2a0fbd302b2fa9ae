/*
 * Holds the app-wide login state: the current UserInfo, a logged-in flag and a list of
 * UserListener observers. Each login path (password login, sdkFacebookLogin, token refresh in
 * autoLogin, register) wraps one SDK callback in an Observable, trades the SDK user for a server
 * UserInfo in loginServer, and hands the outcome to an observer that calls onLoginSuccess or
 * builds an error result. onLoginSuccess stores the user, saves it as JSON in SharedPrefs, and
 * notifyObserver delivers a LoginResult to each listener on the main thread. init restores the
 * saved user without a network call, logout clears memory, prefs and the SDK session, and pending
 * work sits in one CompositeDisposable that cancel or destroy clears.
 */
package com.torvovio.gp.online.model.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvovio.gp.online.MainApplication;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.UserTokenInvalidEvent;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ApiService;
import com.torvovio.gp.online.network.entity.LoginRequest;
import com.torvovio.gp.online.network.entity.RefreshUserInfoRequest;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.Marker;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.online.utils.TaskExecutor;
import com.torvovio.gp.vn.R;
import com.ixsatix.olsdk.api.TGInterface.FaceBookLoginInterface;
import com.ixsatix.olsdk.api.TGInterface.LoginInterface;
import com.ixsatix.olsdk.api.TGInterface.RefreshTokenInterface;
import com.ixsatix.olsdk.api.TGInterface.RegisterInterface;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;
import com.ixsatix.tgamesdkloginfacebook.facebook.TGFacebook;
import com.ixsatix.tgamesdkloginpw.TGSDKAppLogin;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserRepository implements Marker {

    /**
     * Key for the JSON copy written by saveUserInfoToSp and read by init and AutoLoginObserver.
     */
    public static final String KEY_USER_INFO = "userInfo";

    private UserInfo mUserInfo;
    /**
     * Set together with mUserInfo; isLoginIn() additionally requires that user and its id to be
     * non-null.
     */
    private boolean isLoginIn;

    /**
     * notifyObserver iterates over an array copy of this list, while notifyRefreshUserInfo
     * iterates the list itself.
     */
    private List<UserListener> mUserListeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * clear() disposes the held subscriptions but leaves the container usable, so later calls can
     * still add to it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Lazy holder: the instance, and its event bus registration, is created on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static UserRepository INSTANCE = new UserRepository();
    }

    /**
     * Although it extends DisposableObserver, a listener is registered with addObserver and driven
     * by notifyObserver. handleResult, onError, onStart and onComplete are final, so subclasses
     * react only through onLogin, onLogout, onError2 and onUserInfoChanged.
     */
    public static abstract class UserListener extends DisposableObserver<LoginResult> {


        public void onUserInfoChanged(UserInfo userInfo) {
        }

        @Override
        protected final void onStart() {
            super.onStart();
        }

        @Override
        public void onNext(LoginResult t) {
            handleResult(t);
        }

        public final void handleResult(LoginResult loginResult) {
            if (loginResult.isLoggedOut()) {
                onLogout();
            } else {
                onLogin(loginResult.getUserInfo2(), loginResult.isFromCache());
            }
        }

        @Override
        public final void onError(Throwable e) {
            // The cast requires every error reaching a listener to be a BaseErrorInfo;
            // notifyObserver only passes BaseErrorInfo values.
            onError2((BaseErrorInfo) e);
        }

        @Override
        public final void onComplete() {

        }

        public void onLogin(UserInfo userInfo, boolean fromCache) {
        }

        public void onLogout() {
        }

        public void onError2(BaseErrorInfo e) {
        }
    }

    /**
     * Result handed to listeners: loggedOut means logout, otherwise a non-null userInfo means
     * success and error describes the failure. fromCache is true for logins restored from the
     * saved copy or from the token refresh.
     */
    private static class LoginResult {
        private boolean loggedOut;
        private boolean fromCache;

        private UserInfo userInfo;
        private BaseErrorInfo error;

        private boolean isLoggedOut() {
            return loggedOut;
        }

        private void setLoggedOut(boolean loggedOut) {
            this.loggedOut = loggedOut;
        }

        private UserInfo getUserInfo2() {
            return userInfo;
        }

        private void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        private BaseErrorInfo getError() {
            return error;
        }

        private void setError(BaseErrorInfo error) {
            this.error = error;
        }

        public boolean isFromCache() {
            return fromCache;
        }

        public void setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
        }
    }

    /**
     * Registering here means the single instance receives UserTokenInvalidEvent until destroy
     * unregisters it.
     */
    private UserRepository() {
        // private to prevent any other class to instantiate UserRepository
        EventBusUtils.registerSubscriber(this);
    }

    public static UserRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener gets each result at most
     * once.
     */
    public void addObserver(UserListener listener) {
        if (mUserListeners != null && listener != null && !mUserListeners.contains(listener)) {
            mUserListeners.add(listener);
        }
    }

    public void removeObserver(UserListener listener) {
        if (mUserListeners != null && listener != null && mUserListeners.size() > 0) {
            if (mUserListeners.contains(listener)) {
                mUserListeners.remove(listener);
            }
        }
    }

    /**
     * Restores the saved user synchronously with fromCache true, which also notifies listeners and
     * re-saves the user with a new login time. A saved user whose user level is null is deleted
     * from prefs and not logged in; with no saved user nothing happens.
     */
    public void init() {
        String userInfoStr = SharedPrefs.get(MainApplication.getAppContext(), KEY_USER_INFO, "");
        UserInfo userInfo;
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = RetrofitClient.getInstance().getGson().fromJson(userInfoStr, UserInfo.class);
        } else {
            userInfo = null;
        }
        if (userInfo != null) {
            if (userInfo.getUserLevel() == null) {
                SharedPrefs.remove(MainApplication.getAppContext(), KEY_USER_INFO);
            } else {
                onLoginSuccess(userInfo, true);
            }
        }
    }

    /**
     * getInstance keeps returning this same instance afterwards, now without event bus
     * registration or listeners.
     */
    public void destroy() {
        EventBusUtils.unregisterSubscriber(this);

        mUserListeners.clear();
        mCompositeDisposable.clear();
    }

    /**
     * Delivered on the main thread for the Toast. FLAG_ACTIVITY_NEW_TASK is needed because the
     * login screen is started from the application context rather than an Activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserTokenInvalidEvent(UserTokenInvalidEvent event) {
        Context appContext = MainApplication.getAppContext();
        Toast.makeText(appContext, appContext.getString(R.string.token_invalid), Toast.LENGTH_SHORT).show();
        Intent loginIntent = new Intent(appContext, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.startActivitySafely(appContext, loginIntent);
    }

    /**
     * Does nothing without a logged-in user. Only the credits balance is copied into the held
     * user, then listeners are told and the user is saved; there is no observeOn, so onNext runs
     * on the io thread.
     */
    public void refreshUserInfo() {
        Integer userId = getUserId();
        if (userId != null) {
            ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);

            RefreshUserInfoRequest request = new RefreshUserInfoRequest();
            request.setUserId(userId);
            Disposable disposable = apiService.refreshUserInfo(request)
                    .flatMap(RetrofitClient::handleResponse)
                    .subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<UserInfo>() {
                        @Override
                        public void onNext(UserInfo userInfo) {
                            handleUserInfo(userInfo);
                        }

                        private void handleUserInfo(UserInfo userInfo) {
                            if (userInfo != null && userInfo.getCreditsBalance() != null) {
                                mUserInfo.setCreditsBalance(userInfo.getCreditsBalance());
                                notifyRefreshUserInfo();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logInfo("refreshUserInfo error:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            if (mCompositeDisposable != null) {
                mCompositeDisposable.add(
disposable);
            }
        }
    }

    /**
     * SDK login runs first, then its user goes to loginServer; a failure in either step reaches
     * LoginObserver.onError, which turns it into an error result for listeners.
     */
    public void login(String email, String password) {
        Disposable disposable = sdkLogin(email, password).subscribeOn(Schedulers.io())
                .flatMap(this::loginServer).subscribeOn(Schedulers.io())
                .subscribeWith(new LoginObserver());

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(
disposable);
        }

    }

    /**
     * Same flow as login, but the SDK is given the Activity to run its social login.
     */
    public void facebookLogin(Activity activity) {
        Disposable disposable = sdkFacebookLogin(activity).subscribeOn(Schedulers.io())
                .flatMap(this::loginServer)
                .subscribeWith(new LoginObserver());

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(
disposable);
        }

    }

    /**
     * Results are marked fromCache true, and if the token refresh or server login fails,
     * AutoLoginObserver falls back to the saved user.
     */
    public void autoLogin() {
        Disposable disposable = sdkAutoLogin().subscribeOn(Schedulers.io())
                .flatMap(this::loginServer)
                .subscribeWith(new AutoLoginObserver());

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(
disposable);
        }
    }

    /**
     * A successful registration is followed straight away by the server login, so listeners see it
     * as an ordinary login.
     */
    public void register(String email, String password) {
        Disposable disposable = sdkRegister(email, password).subscribeOn(Schedulers.io())
                .flatMap(this::loginServer)
                .subscribeWith(new LoginObserver());

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(
disposable);
        }
    }

    /**
     * Does nothing unless both the flag and the user are set, so repeated calls notify listeners
     * only once.
     */
    public void logout() {
        if (isLoginIn && mUserInfo != null) {
            mUserInfo = null;
            isLoginIn = false;
            TGSDK.getInstance().logouts();
            SharedPrefs.remove(MainApplication.getAppContext(), KEY_USER_INFO);
            LoginResult loginResult = new LoginResult();
            loginResult.setLoggedOut(true);
            notifyObserver(loginResult);
        }
    }

    public void cancel() {
        mCompositeDisposable.clear();
    }

    @Nullable
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * True only when the flag is set and a user with a non-null id is held; getUserId relies on
     * this.
     */
    public boolean isLoginIn() {
        return isLoginIn && mUserInfo != null && mUserInfo.getId() != null;
    }

    public Integer getUserId() {
        return isLoginIn() && mUserInfo != null ? mUserInfo.getId() : null;
    }

    /**
     * Each sdk method turns one SDK callback into an Observable that emits the user once and
     * completes, or fails with a BaseErrorInfo carrying the SDK code and message.
     */
    private Observable<TGSdkUser> sdkAutoLogin() {
        return Observable.create((ObservableOnSubscribe<TGSdkUser>) emitter -> TGSDKAppLogin.getInstance().refreshToken(new RefreshTokenInterface() {
            @Override
            public void refreshTokenSuccess(TGSdkUser tgSdkUser) {
                emitter.onNext(tgSdkUser);
                emitter.onComplete();
            }

            @Override
            public void refreshTokenFailed(int i, String error) {
                BaseErrorInfo errorInfo = new BaseErrorInfo(i, error);
                emitter.onError(errorInfo);
            }
        }));
    }

    private Observable<TGSdkUser> sdkLogin(String email, String password) {
        return Observable.create((ObservableOnSubscribe<TGSdkUser>) emitter -> TGSDKAppLogin.getInstance().logins(email, password, new LoginInterface() {
            @Override
            public void loginSuccess(TGSdkUser user) {
                emitter.onNext(user);
                emitter.onComplete();
            }

            @Override
            public void loginFailed(int i, String error) {
                BaseErrorInfo errorInfo = new BaseErrorInfo(i, error);
                emitter.onError(errorInfo);
            }
        }));
    }

    private Observable<TGSdkUser> sdkFacebookLogin(Activity activity) {
        return Observable.create((ObservableOnSubscribe<TGSdkUser>) emitter -> TGFacebook.getInstance().fbLogin(activity, new FaceBookLoginInterface() {
            @Override
            public void loginSuccess(TGSdkUser user) {
                emitter.onNext(user);
                emitter.onComplete();
            }

            @Override
            public void loginFailed(int i, String error) {
                BaseErrorInfo errorInfo = new BaseErrorInfo(i, error);
                emitter.onError(errorInfo);
            }
        }));
    }

    private Observable<TGSdkUser> sdkRegister(String email, String password) {
        return Observable.create((ObservableOnSubscribe<TGSdkUser>) emitter -> TGSDKAppLogin.getInstance().register(email, password, new RegisterInterface() {
            @Override
            public void registerSuccess(TGSdkUser tgSdkUser) {
                emitter.onNext(tgSdkUser);
                emitter.onComplete();
            }

            @Override
            public void registerFailed(int i, String error) {
                BaseErrorInfo errorInfo = new BaseErrorInfo(i, error);
                emitter.onError(errorInfo);
            }
        }));
    }

    /**
     * Any result here counts as restored. On error, the saved JSON is used if present; if it is
     * absent, listeners are not notified at all.
     */
    private class AutoLoginObserver extends DisposableObserver<UserInfo> {

        @Override
        public void onNext(UserInfo userInfo) {
            handleUser(userInfo);
        }

        private void handleUser(UserInfo user) {
            onLoginSuccess(user, true);
        }

        @Override
        public void onError(Throwable e) {
            // When there is error with auto login, still login the user with local user info
            String oldUserInfoStr = SharedPrefs.get(MainApplication.getAppContext(), UserRepository.KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(oldUserInfoStr)) {
                UserInfo userInfo = RetrofitClient.getInstance().getGson().fromJson(oldUserInfoStr, UserInfo.class);
                onLoginSuccess(userInfo, true);
            }
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * On error only the in-memory user is cleared, not the saved prefs, and a throwable that is
     * not a BaseErrorInfo is wrapped with code -1 and its toString text.
     */
    private class LoginObserver extends DisposableObserver<UserInfo> {
        @Override
        public void onNext(UserInfo user) {
            handleUser(user);
        }

        private void handleUser(UserInfo user) {
            onLoginSuccess(user, false);
        }

        @Override
        public void onError(Throwable e) {
            String errorMsg = e.toString();
            mUserInfo = null;
            isLoginIn = false;
            LoginResult loginResult = new LoginResult();
            loginResult.setLoggedOut(false);
            if (e instanceof BaseErrorInfo) {
                loginResult.setError((BaseErrorInfo) e);
            } else {
                loginResult.setError(new BaseErrorInfo(-1, errorMsg));
            }
            notifyObserver(loginResult);
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * birthday must be a numeric string for Long.parseLong, or empty to send null. For loginType
     * "fb" the SDK name is sent as the name, otherwise it is sent as the email.
     */
    private LoginRequest mapToRequest(TGSdkUser user) {
        LoginRequest.Builder builder = new LoginRequest.Builder();
        builder.setId(user.id);
        builder.setToken(user.token);
        builder.setGender(user.gender);
        builder.setBirthday(TextUtils.isEmpty(user.birthday) ? null : Long.parseLong(user.birthday));
        builder.setAvatar(user.avatar);
        builder.setRegistration(user.loginType);

        if ("fb".equals(user.loginType)) {
            builder.setName(user.name);
        } else {
            builder.setEmail(user.name);
        }
        return builder.build();
    }

    /**
     * Uses a fresh service per call; the server reply passes through handleResponse before
     * reaching the observer.
     */
    private Observable<UserInfo> loginServer(TGSdkUser user) {
        return RetrofitClient.getInstance().createService(ApiService.class).login(mapToRequest(user))
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::handleResponse);
    }

    /**
     * A null user yields an error result with code -1 and leaves current state unchanged.
     * Otherwise the login time is stamped before saving, so the stored JSON carries it.
     */
    private void onLoginSuccess(UserInfo userInfo, boolean fromCache) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            isLoginIn = true;
            LoginResult loginResult = new LoginResult();
            loginResult.setLoggedOut(false);

            userInfo.setLoginTime(System.currentTimeMillis());

            loginResult.setUserInfo(userInfo);
            loginResult.setFromCache(fromCache);

            saveUserInfoToSp();

            notifyObserver(loginResult);
        } else {
            LoginResult loginResult = new LoginResult();
            loginResult.setLoggedOut(false);
            loginResult.setFromCache(false);
            loginResult.setError(new BaseErrorInfo(-1, "null userInfo"));

            notifyObserver(loginResult);
        }
    }

    private void saveUserInfoToSp() {
        String userInfoStr = RetrofitClient.getInstance().getGson().toJson(mUserInfo, UserInfo.class);
        SharedPrefs.put(MainApplication.getAppContext(), KEY_USER_INFO, userInfoStr, false);
    }

    /**
     * Listeners are copied to an array first, so changes to the list during delivery do not affect
     * this round. On the main thread, a logout or a user goes to handleResult, a set error goes to
     * onError, and a result with none of these gets an "Unknown Error" with code -1.
     */
    private void notifyObserver(LoginResult loginResult) {
        UserListener[] listenerArray = mUserListeners.toArray(new UserListener[0]);

        mCompositeDisposable.add(
Observable.fromArray(listenerArray)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener -> {
                    if (loginResult.isLoggedOut() || loginResult.getUserInfo2() != null) {
                        listener.handleResult(loginResult);
                        listener.onComplete();
                    } else if (loginResult.getError() != null) {
                        listener.onError(loginResult.getError());
                    } else {
                        listener.onError(new BaseErrorInfo(-1, "Unknown Error"));
                    }
                }));
    }

    /**
     * Runs on TaskExecutor, passes the shared mUserInfo to each listener, then saves it so the
     * stored copy matches what listeners saw.
     */
    public void notifyRefreshUserInfo() {
        TaskExecutor.getInstance().post(() -> {
            for (UserListener listener : mUserListeners) {
                listener.onUserInfoChanged(mUserInfo);
            }
            saveUserInfoToSp();
        });
    }
}
