/*
 * Shows the user's credit balance and a list of purchasable commodities, and lets the user buy
 * one. The list is loaded through PayHelper into a RecyclerView, and a LoadAndRetryManager wrapped
 * around the scroll view switches between the loading, retry and content states. A tap on a row's
 * purchase button goes from CommodityItemView through purchase to PayHelper.recharge, and the
 * result comes back through the callback set in setupPayment. On success a dialog is shown;
 * closing it submits the recharge task request, which may show the user's new level. The balance
 * is kept current by a UserRepository listener that initView registers, and onDestroy removes it
 * together with the open subscriptions and the pay callback.
 */
package com.torvovio.gp.online.ui.mine.myasset;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.CommodityData;
import com.torvovio.gp.online.model.entity.TaskFinishData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.TaskApi;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;
import com.torvovio.gp.online.ui.dialog.CartoonDialog;
import com.torvovio.gp.online.ui.mine.bill.BillActivity;
import com.torvovio.gp.online.utils.AppInitializer;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.utils.config.TaskLabels;
import com.torvovio.gp.online.widget.LoadingDialog;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class AssetActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    protected TitleBar mTitleBar;
    @BindView(R.id.balance_text)
    protected TextView mBalanceText;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.sl_content)
    protected ScrollView mContent;

    private UserRepository userRepository;
    private LoadAndRetryManager loadAndRetryManager;
    private BaseRecyclerAdapter<CommodityData> commodityAdapter;
    private List<CommodityData> commodities;

    /**
     * Holds the current commodity load, so a retry disposes the earlier one before starting
     * another, and onDestroy disposes whatever is still running.
     */
    private Disposable commodityLoadDisposable;
    /**
     * Subscription to the task-finish request started by initProgressDialog; onDestroy disposes it
     * if it is still active.
     */
    private Disposable taskDisposable;
    private PayHelper payHelper;

    /**
     * Created on the first call to showLoading and reused after that.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userRepository = UserRepository.getInstance();
        // Paired with removeObserver in onDestroy, so the listener does not outlive the activity.
        userRepository.addObserver(userInfoObserver);

        // The balance is shown only when both the user info and its balance exist; otherwise the
        // text keeps its layout value until userInfoObserver fills it. intValue drops any
        // fractional part.
        if (userRepository.getUserInfo() != null && userRepository.getUserInfo().getCreditsBalance() != null) {
            mBalanceText.setText(String.valueOf(userRepository.getUserInfo().getCreditsBalance().intValue()));
        }

        // Must be created before setupPayment runs, because setupPayment calls loadCommodities and
        // that calls showLoading on this manager.
        loadAndRetryManager = LoadAndRetryManager.generate(mContent, new LoadAndRetryCallback() {
            @Override
            public int getRetryLayoutId() {
                return R.layout.view_home_net_error;
            }

            @Override
            public int getEmptyLayoutId() {
                return R.layout.view_home_empty;
            }

            @Override
            public void setRetryEvent(View netErrorView) {
                View tvRetry = netErrorView.findViewById(R.id.tv_retry);
                // A retry reruns the whole load; loadCommodities disposes any earlier request
                // first, so repeated taps leave only one load running.
                tvRetry.setOnClickListener(v -> {
                    loadCommodities();
                });
            }
        });

        // The left action closes the screen and the right action opens the bill list; the second
        // right icon has no action here.
        mTitleBar.setClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftAction(View view) {
                finish();
            }

            @Override
            public void onRightAction(View view) {
                CommonUtils.startActivityByClass(AssetActivity.this, BillActivity.class);
            }

            @Override
            public void onRightIcon2Action(View view) {

            }
        });

        // setupPayment already starts the first commodity load, so this order matters only because
        // payHelper must exist before loadCommodities is called.
        setupPayment();
        setupCommodityList();

        // Asks the repository for fresh user info; when it reports a change, userInfoObserver
        // writes the new balance to the screen.
        UserRepository.getInstance().refreshUserInfo();
    }

    /**
     * Creates payHelper, which loadCommodities and purchase depend on. A payment's success and its
     * error are shown to the user.
     */
    private void setupPayment() {
        payHelper = new PayHelper(this);
        payHelper.setCallback(new PayHelper.PaymentCallback() {
            @Override
            public void onPaySuccess() {
                showPaySuccessDialog();
            }

            @Override
            public void onPayError(Throwable t) {
                // A failed payment shows the recharge_failed string, while a cancelled payment is
                // ignored and the screen stays as it is.
                TSnackbar.a(AssetActivity.this, R.string.recharge_failed);
            }

            @Override
            public void onPayCancelled() {

            }
        });

        loadCommodities();
    }

    private void showPaySuccessDialog() {
        // Every way of closing this dialog reaches the dismiss listener and so calls
        // initProgressDialog, which submits the recharge task. This includes the positive button
        // and a cancel, whose listener dismisses the dialog.
        CartoonDialog dialog = new CartoonDialog.Builder(this)
                .setImageResource(R.drawable.img_dialog_paysuccess)
                .setImageSize(155, 92)
                .setTopMargin(76)
                .setTitle(R.string.pay_success_alert_title)
                .setTitleTextSize(18)
                .setMessage(R.string.pay_success_alert_content)
                .setShowDeleteButton(true)
                .setPositiveButton(R.string.level_know, (dialog1, which) -> dialog1.dismiss())
                .setOnDismissListener(dialog1 -> initProgressDialog())
                .create();

        dialog.setOnCancelListener(DialogInterface::dismiss);
        dialog.show();
    }

    private void setupCommodityList() {
        // loadCommodities fills this list in place and then calls notifyDataSetChanged on the
        // adapter that was built from it.
        commodities = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        commodityAdapter = new BaseRecyclerAdapter<CommodityData>(this, R.layout.view_commodity_item, commodities) {
            @Override
            protected void convert(ItemViewHolder viewHolder, CommodityData item, int position) {
                // The cast requires the root of view_commodity_item to be a CommodityItemView; any
                // other root type throws a ClassCastException when the row is bound.
                CommodityItemView commodityItemView = (CommodityItemView) viewHolder.getConvertView();
                commodityItemView.setData(item);
                // Each bind sets purchase as the row's handler, so a tap on any row's button
                // passes that row's CommodityData to purchase.
                commodityItemView.setClickListener(AssetActivity.this::purchase);

                // Only the last row hides its divider. With 4 items, position 3 hides it and
                // positions 0 to 2 show it. Both branches are needed because recycled holders keep
                // whatever visibility they had from their previous row.
                if (position == items.size() - 1) {
                    viewHolder.setVisible(R.id.v_divider, false);
                } else {
                    viewHolder.setVisible(R.id.v_divider, true);
                }
            }
        };
        mRecyclerView.setAdapter(commodityAdapter);
    }

    /**
     * Starts a fresh load. A list result replaces the rows and shows the content, and an error
     * shows the retry view, whose button calls this method again.
     */
    private void loadCommodities() {
        if (commodityLoadDisposable != null) {
            commodityLoadDisposable.dispose();
        }

        // The loading state covers the content until the observer reports a result or an error.
        loadAndRetryManager.showLoading();
        commodityLoadDisposable = payHelper.loadCommodities()
                .subscribeWith(new DisposableObserver<List<CommodityData>>() {
                    @Override
                    public void onNext(List<CommodityData> commodityData) {
                        onCommoditiesLoaded(commodityData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list is emptied on failure so it holds no rows from an earlier load.
                        commodities.clear();
                        loadAndRetryManager.showRetry();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void onCommoditiesLoaded(List<CommodityData> commodityDataList) {
                        commodities.clear();
                        commodities.addAll(commodityDataList);
                        commodityAdapter.notifyDataSetChanged();
                        loadAndRetryManager.showContent();
                    }
                });
    }

    /**
     * 进行充值
     */
    private void purchase(CommodityData commodityData) {
        // The id comes from the cached user info. The payment outcome is reported later through
        // the PaymentCallback set in setupPayment, not returned here.
        Integer userId = userRepository.getUserInfo().getId();
        payHelper.recharge(userId, commodityData);
    }

    /**
     * 提交任务完成请求，用户等级变化时显示新等级
     */
    public void initProgressDialog() {

        // Runs only when the user is logged in; when logged out, userId stays null and no request
        // is sent.
        UserRepository userRepository = UserRepository.getInstance();
        Integer userId = null;
        if (userRepository.isLoginIn()) {
            userId = userRepository.getUserInfo().getId();
        }
        if (userId != null) {
            TaskFinishRequest request = new TaskFinishRequest();
            request.setUser_id(userId);
            // The request names the recharge task through TaskLabels.rechargeTaskKey, and the user
            // is identified by id.
            request.setMission_id(TaskLabels.rechargeTaskKey);
            // The response goes through RetrofitClient.handleResponse. The network call runs on
            // the io scheduler and the result is delivered on the main thread, so onTaskFinished
            // can show a dialog directly.
            taskDisposable = RetrofitClient.getInstance()
                    .createService(TaskApi.class)
                    .finishTask(request)
                    .flatMap(RetrofitClient::handleResponse)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<TaskFinishData>() {
                        @Override
                        public void onNext(TaskFinishData taskFinishData) {
                            onTaskFinished(taskFinishData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request is only logged, and the user sees nothing.
                            Logger.logInfo(
                                    "do shareMangaTask error e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }

                        private void onTaskFinished(TaskFinishData taskFinishData) {
                            // A result_code of 0 counts as success. If the returned level id
                            // differs from the cached one (for example 2 becomes 3), the new level
                            // name is shown, stored on the cached UserInfo, and listeners are
                            // notified. After any success the user info is refreshed. A nonzero
                            // code is only logged.
                            if (taskFinishData.getResult_code() == 0) {
                                UserInfo oldUserInfo = UserRepository.getInstance().getUserInfo();
                                if (taskFinishData.getUserLevelInfo() != null) {
                                    if (oldUserInfo.getUserLevel().getId() != taskFinishData.getUserLevelInfo().getId()) {
                                        showLoading(taskFinishData.getUserLevelInfo().getLevel());
                                        oldUserInfo.setUserLevel(taskFinishData.getUserLevelInfo());
                                        UserRepository.getInstance().notifyRefreshUserInfo();
                                    } else {
                                        Logger.logDebug("do shareMangaTask is finished");
                                    }
                                } else {
                                    Logger.logDebug("do shareMangaTask is finished");
                                }
                                UserRepository.getInstance().refreshUserInfo();
                            } else {
                                Logger.logDebug("do shareMangaTask is finished");
                            }
                        }
                    });
        }
    }

    /**
     * The dialog is built once and reused. show is called before setMessage, and the message is
     * the level text passed in from onTaskFinished.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops observers that would otherwise touch this activity's views after it is
        // gone.
        if (commodityLoadDisposable != null && !commodityLoadDisposable.isDisposed()) {
            commodityLoadDisposable.dispose();
        }

        if (taskDisposable != null && !taskDisposable.isDisposed()) {
            taskDisposable.dispose();
        }

        // The callback is cleared before payHelper is disposed, so a payment result arriving now
        // no longer reaches the destroyed activity.
        if (payHelper != null) {
            payHelper.setCallback(null);
            payHelper.dispose();
        }

        userRepository.removeObserver(userInfoObserver);
        super.onDestroy();
    }

    /**
     * Copies the clicked contact text to the clipboard and shows a toast chosen by the view's id.
     * The cast requires both bound views to be TextViews.
     */
    @OnClick({R.id.tv_contact_facebook, R.id.tv_contact_email})
    public void clickContact(View v) {
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        String sCopyText = text.toString();
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(sCopyText);
        // Only the two bound ids reach this method, so any other id just copies the text without a
        // toast.
        switch (v.getId()) {
            case R.id.tv_contact_facebook:
                ToastUtil.showShort(this, R.string.asset_alert_copy_success_facebook);
                break;
            case R.id.tv_contact_email:
                ToastUtil.showShort(this, R.string.asset_alert_copy_success_email);
                break;
        }
    }

    /**
     * 监听用户登录状态信息的变化，并刷新金币信息
     */
    private UserRepository.UserListener userInfoObserver = new UserRepository.UserListener() {
        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            try {
                mBalanceText.post(() -> {
                    // mBalanceText is null once the view binding is cleared, so a posted update
                    // that runs late does nothing.
                    if (mBalanceText != null
                            && userRepository.getUserInfo() != null
                            && userRepository.getUserInfo().getCreditsBalance() != null) {
                        mBalanceText.setText(String.valueOf(userRepository.getUserInfo().getCreditsBalance().intValue()));
                    }

                });
            } catch (Exception e) {
                // Any exception from posting is logged rather than passed to the caller.
                Logger.logInfo("AssetActivity ==== onUserInfoRefresh" + e.getMessage());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to AppInitializer.onActivityResult2 first, before the default
        // handling.
        AppInitializer.onActivityResult2(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
