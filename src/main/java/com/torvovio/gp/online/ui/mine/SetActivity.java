/*
 * Runs the settings screen. It computes the image cache size off the main thread and shows it,
 * clears the disk cache on tap, stores the Wi-Fi switch in shared preferences, and shows logout
 * only to a signed-in user. The agreement and help rows open bundled HTML pages in
 * CommonWebActivity. Both background jobs are held in one CompositeDisposable that onDestroy
 * clears.
 */
package com.torvovio.gp.online.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.online.utils.FileUtil;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.widget.SwitchView;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 设置
 */
public class SetActivity extends BaseActivity {

    @BindView(R.id.ll_logout)
    LinearLayout mLayoutLogout;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @BindView(R.id.sw_notify)
    SwitchView swNotify;
    @BindView(R.id.sw_wifi)
    SwitchView swWifi;

    private CompositeDisposable compositeDisposable;

    /**
     * Label shown after a clear; clearCache also reads it as meaning there is nothing to clear.
     */
    private String defaultCacheSize = "0MB";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        compositeDisposable = new CompositeDisposable();

        // Restores the saved switch state, false when the key was never written.
        swWifi.animateOpened(SharedPrefs.get(this, "sp_key_wifi_load", false));

        mLayoutLogout.setVisibility(UserRepository.getInstance().isLoginIn() ? View.VISIBLE : View.GONE);
        initProgressDialog();
        // Only the look of the notification switch changes; nothing is stored.
        swNotify.setOnStateChangedListener(new SwitchView.OnStateChangeListener() {
            @Override
            public void onOpened(SwitchView switchView) {
                switchView.animateOpened(true);
            }
            @Override
            public void onClosed(SwitchView switchView) {
                switchView.animateOpened(false);
            }
        });

        // Each toggle writes its new state under the key read at start, so the choice survives
        // restarts.
        swWifi.setOnStateChangedListener(new SwitchView.OnStateChangeListener() {
            @Override
            public void onOpened(SwitchView switchView) {
                switchView.animateOpened(true);
                SharedPrefs.put(SetActivity.this, "sp_key_wifi_load", true);
            }
            @Override
            public void onClosed(SwitchView switchView) {
                switchView.animateOpened(false);
                SharedPrefs.put(SetActivity.this, "sp_key_wifi_load", false);
            }
        });
    }

    /**
     * Loads the cache size on the io scheduler and writes it to the label on the main thread.
     */
    private void initProgressDialog() {
        Disposable subscribe = Observable.<String>create(emitter -> {
            String cacheSize = FileUtil.getImageCacheSize(this);
            emitter.onNext(cacheSize);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cacheSize -> {
                    tvCacheSize.setText(cacheSize);
                });
        compositeDisposable.add(subscribe);
    }

    private void clearCache() {
        String cacheSize = tvCacheSize.getText().toString();
        // Decided from the label text: empty or "0MB" means nothing to clear, e.g. right after a
        // successful clear.
        if (TextUtils.isEmpty(cacheSize) || cacheSize.equals(defaultCacheSize)) {
            TSnackbar.showWithIcon(SetActivity.this, R.string.setting_no_cache, R.drawable.icon_clear_cache);
            return;
        }

        Disposable subscribe = Observable.create(emitter -> {
            ImageLoader3.clearDiskCache();
            // The emitted 0 only signals that the clear finished.
            emitter.onNext(0);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(retVal -> {
                    // Skips the update when the bound view has already been cleared.
                    if (tvCacheSize != null) {
                        TSnackbar.showWithIcon(SetActivity.this, R.string.setting_clear_cache_success, R.drawable.icon_clear_cache);
                        tvCacheSize.setText(defaultCacheSize);
                    }
                });
        compositeDisposable.add(subscribe);
    }

    @OnClick({R.id.rl_cache, R.id.tv_logout, R.id.tv_agreement, R.id.tv_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cache:
                clearCache();
                break;
            case R.id.tv_logout:
                // Logs the user out and closes the screen.
                UserRepository.getInstance().logout();
                finish();
                break;
            case R.id.tv_agreement:
                CommonWebActivity.start(this, getString(R.string.copyright), "file:///android_asset/copyright.html");
                break;
            case R.id.tv_help:
                CommonWebActivity.start(this, getString(R.string.setting_help), "file:///android_asset/help_center.html");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the container is created only in initView.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
