/*
 * Shows the user's profile header and a menu of account entries, and leaves login state and server
 * work to MinePresenter. The presenter is created in createPresenter and attached in initView, and
 * attaching at once pushes either the user info or the logged-out state back through the view
 * methods. Entries that need an account call isLoggedIn first and open the login screen otherwise.
 * The share entry subscribes to an observable whose success asks the presenter to credit the share
 * task, and onDetach disposes that subscription.
 */
package com.torvovio.gp.online.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.mvp.MvpFragment;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.mine.PersonSetActivity;
import com.torvovio.gp.online.ui.mine.SetActivity;
import com.torvovio.gp.online.ui.mine.myasset.AssetActivity;
import com.torvovio.gp.online.ui.mine.suggest.SuggestActivity;
import com.torvovio.gp.online.ui.mine.task.TaskActivity;
import com.torvovio.gp.online.ui.secret.SecretActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.LoadingDialog;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class MineFragment extends MvpFragment implements MineContract.MineView{
    /**
     * Request code that lets onActivityResult recognise the return from the suggestion screen.
     */
    private static final int REQUEST_CODE_SUGGEST = 0x111;

    @BindView(R.id.headImage)
    protected ImageView mHeadImage;
    @BindView(R.id.username)
    protected TextView mUsernameText;
    @BindView(R.id.ll_secret_door)
    protected LinearLayout mSecret;
    @BindView(R.id.tv_level)
    protected TextView mLevel;

    /**
     * Created lazily on the first showLoading call and reused for every later call.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept so onDetach can dispose a share still in flight; each share click overwrites it with
     * the newest subscription.
     */
    private Disposable shareDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ((MinePresenter) presenter).attachView(this);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Separate factory so a subclass can supply its own MinePresenter.
     */
    protected MinePresenter newPresenter() {
        return new MinePresenter();
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // The level row is only made visible here and never hidden; only showLoggedOut hides it,
        // so a user without a level keeps whatever state the row already had.
        if (info.getUserLevel() != null) {
            mLevel.setVisibility(View.VISIBLE);
            mLevel.setText(info.getUserLevel().getLevel());
        }

        ImageLoader3.loadUrlDontAnimate(getContext(), info.getAvatar(), mHeadImage, R.drawable.icon_head_default_large);
        mUsernameText.setText(info.getName());
    }

    @Override
    public void showLoggedOut() {
        // Resets every header element, so a logout clears the level, avatar and name shown for the
        // previous user.
        mLevel.setVisibility(View.GONE);
        mHeadImage.setImageResource(R.drawable.icon_head_default_large);
        mUsernameText.setText(R.string.unlogin);
    }

    @Override
    public void setSecretVisibility(int visibility) {
        mSecret.setVisibility(visibility);
    }

    @OnClick(R.id.top_container)
    public void onHeadClick() {
        // Logged-in users go to personal settings; everyone else goes to the login screen.
        if (((MinePresenter) presenter).isLoggedIn()) {
            openPersonSet();
        }else {
            openLogin();
        }
    }

    @OnClick({R.id.myAsset, R.id.localBook, R.id.myTask, R.id.setting, R.id.share, R.id.suggest, R.id.rate})
    public void onItemClick(View view) {
        // myAsset, myTask and suggest require login; localBook, setting, share and rate open
        // without a check.
        switch (view.getId()) {
            case R.id.myAsset:
                if (((MinePresenter) presenter).isLoggedIn()) {
                    CommonUtils.startActivityByClass(getContext(), AssetActivity.class);
                }else {
                    openLogin();
                }
                break;
            case R.id.localBook:
                CommonUtils.startActivityByClass(getContext(), SecretActivity.class);
                break;
            case R.id.myTask:
                //打开任务界面
                if (((MinePresenter) presenter).isLoggedIn()) {
                    CommonUtils.startActivityByClass(getContext(), TaskActivity.class);
                }else {
                    openLogin();
                }
                break;
            case R.id.setting:
                CommonUtils.startActivityByClass(getContext(), SetActivity.class);
                break;
            case R.id.share:
                //分享以及做分享任务
                if (isAdded()) {
                    // Success shows a snackbar and credits the share task through the presenter;
                    // an error only shows the failure snackbar and credits nothing.
                    shareDisposable =  CommonUtils.buildPlayStoreObservable(getResources().getString(R.string.app_name)).subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object value) {
                            TSnackbar.show(getActivity(), R.string.share_result_success, R.drawable.icon_has_collection);
                            // The presenter may be gone by the time the share result arrives, so
                            // the task call is skipped rather than dereferencing null.
                            if (presenter != null) {
                                ((MinePresenter)presenter).completeShareTask();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            TSnackbar.show(getActivity(), R.string.share_result_failed, R.drawable.icon_cancel_collection);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
                break;
            case R.id.suggest:
                //打开提交反馈
                if (((MinePresenter) presenter).isLoggedIn()) {
                    // Started for a result so that a RESULT_OK return can show the success toast
                    // in onActivityResult.
                    startActivityForResult(new Intent(getContext(), SuggestActivity.class), REQUEST_CODE_SUGGEST);
                }else {
                    openLogin();
                }
                break;
            case R.id.rate:
                //直接打开应用商店
                CommonUtils.openPlayStore(getActivity());
                break;
        }
    }

    @Override
    public void showShareAppMessage(int completedCount, int totalCount) {
        // The counts fill the share_app format string; for example, completedCount 1 and
        // totalCount 3 are passed as its two arguments in that order.
        ToastUtil.showShort(
                getContext(),
                getString(R.string.share_app, completedCount, totalCount));
    }

    @Override
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // show comes before setMessage, so a reused dialog displays the newest message.
        loadingDialog.show();
        loadingDialog.setMessage(message);
    }

    private void openPersonSet() {
        CommonUtils.startActivityByClass(getContext(), PersonSetActivity.class);
    }

    private void openLogin() {
        CommonUtils.startActivityByClass(getContext(), LoginActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and only the suggestion request code produces a
        // toast; other codes fall into the empty default.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SUGGEST:
                    ToastUtil.showShort(getContext(), getString(R.string.suggestion_toast_success));
                    break;
                default:

            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing stops a pending share result from showing a snackbar or calling the presenter
        // after the fragment has detached.
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
    }
}
