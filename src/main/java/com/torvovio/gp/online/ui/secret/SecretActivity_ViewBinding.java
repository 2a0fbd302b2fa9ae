/*
 * Connects SecretActivity's three annotated view fields to views found by id in a root view, and
 * clears them again on unbind. Each lookup fails with an error naming the field if the view is
 * missing or has another type.
 */
package com.torvovio.gp.online.ui.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SecretActivity_ViewBinding implements Unbinder {
    private SecretActivity activity;

    @UiThread
    public SecretActivity_ViewBinding(SecretActivity activity) {
        // Without an explicit root view, lookups search the activity window's whole decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SecretActivity_ViewBinding(SecretActivity activity, View source) {
        this.activity = activity;
        activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        activity.mRecylerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecylerView'", RecyclerView.class);
        activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecretActivity activity = this.activity;
        // A second unbind throws, because the activity reference is already null.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        // The fields are nulled so that the activity no longer holds views after unbinding.
        activity.mRefreshLayout = null;
        activity.mRecylerView = null;
        activity.mTitleBar = null;
    }
}
