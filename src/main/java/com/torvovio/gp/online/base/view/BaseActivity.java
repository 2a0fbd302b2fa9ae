/*
 * Activity base that finishes at once when launched with the brought-to-front flag. Otherwise it
 * sets the status bar colour, inflates the subclass layout, binds views through onContentChanged
 * (which setContentView triggers), marks itself ready and calls initView. It also offers one
 * lazily created progress dialog with overridable cancel and dismiss hooks. On destroy it unbinds
 * views, dismisses the dialog and clears isReady.
 */
package com.torvovio.gp.online.base.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvovio.gp.online.utils.DeviceUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.widget.swipeback.SwipeBackActivity;
import com.torvovio.gp.vn.R;

/**
 * @Description Activity基类
 */
public abstract class BaseActivity extends SwipeBackActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected ProgressDialog progressDialog;
    private Unbinder unbinder;
    /**
     * True only from the end of onCreate's setup until onDestroy; it stays false when the activity
     * finished early because of the brought-to-front flag.
     */
    protected boolean isReady = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 带有FLAG_ACTIVITY_BROUGHT_TO_FRONT标志启动时直接结束该Activity
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_black_a10));
        // setContentView triggers onContentChanged, so ButterKnife binding is done before initView
        // runs on the next lines.
        setContentView(getLayoutId());
        isReady = true;
        this.initView(savedInstanceState);

        Logger.logDebugWithTag(TAG, "ActivityOnCreate==========>" + getClass().getSimpleName());

        // On supported devices setStatusBarDark(false) replaces the colour set above with a
        // transparent bar that has dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && DeviceUtils.supportsStatusBarDark()) {
            setStatusBarDark(false);
        }
    }

    /**
     * 设置状态栏字体颜色
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarDark(boolean deep) {
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (deep) {
            // Both branches include LAYOUT_FULLSCREEN, so content is drawn beneath the transparent
            // status bar; only the false branch sets LIGHT_STATUS_BAR.
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);// 白色
        } else {
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 黑色
        }
        // The bar colour takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent flag cleared.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);

    }

    /**
     * 在setContentView与initView之间绑定各种 View
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebugWithTag(TAG, "ActivityOnResume==========>" + getClass().getSimpleName());
    }


    @Override
    protected void onDestroy() {
        Logger.logDebugWithTag(TAG, "ActivityOnDestroy==========>" + getClass().getSimpleName());

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        unbinder = null;
        isReady = false;
        super.onDestroy();
    }


    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        // The listeners are attached once when the dialog is created; subclasses react by
        // overriding onProgressCancel and onProgressDismiss.
        progressDialog.setOnCancelListener(this::onProgressCancel);
        progressDialog.setOnDismissListener(this::onProgressDismiss);
    }

    protected void showProgress(String title, String text) {
        // The dialog is reused, and an empty title or text keeps the earlier value, so calling
        // showProgress("A", "x") and then showProgress("", "") shows "A" and "x" again.
        if (progressDialog == null) initProgressDialog();
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            progressDialog.setMessage(text);
        }

        progressDialog.show();
    }

    protected void dismissProgress() {
        // Does nothing when showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void onProgressCancel(DialogInterface dialog) {

    }

    protected void onProgressDismiss(DialogInterface dialog) {

    }


    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutId();
}
