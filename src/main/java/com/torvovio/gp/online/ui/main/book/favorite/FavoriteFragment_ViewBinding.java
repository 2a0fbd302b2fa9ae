/*
 * Looks up the fragment's six bound views by id in the given root view, checking each one's type,
 * and stores them in the fragment's fields. unbind sets those fields back to null. The constructor
 * has to run before initView, which uses the fields, and unbind works only once per binding.
 */
package com.torvovio.gp.online.ui.main.book.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FavoriteFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private FavoriteFragment target;

    @UiThread
    public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is missing or the view has
        // the wrong type.
        target.mLayoutNewAlert = Utils.findRequiredViewAsType(source, R.id.rl_favorite_newalert, "field 'mLayoutNewAlert'", RelativeLayout.class);
        target.mTvNewAlert = Utils.findRequiredViewAsType(source, R.id.tv_favorite_newalert, "field 'mTvNewAlert'", TextView.class);
        target.mIvNewAlert = Utils.findRequiredViewAsType(source, R.id.iv_favorite_newalert_cancel, "field 'mIvNewAlert'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mContent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteFragment target = this.target;
        // A second unbind call fails here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.mLayoutNewAlert = null;
        target.mTvNewAlert = null;
        target.mIvNewAlert = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mContent = null;
    }
}
