/*
 * Binds SetActivity's views to its fields and sends clicks on four views (the logout text, the
 * cache row, help and agreement) to the activity's one onClick method. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root.
 * The four click targets are kept here so that unbind can remove their listeners. unbind nulls
 * every field and listener once, and a second call throws IllegalStateException.
 */
package com.torvovio.gp.online.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.SwitchView;
import com.torvovio.gp.vn.R;

public class SetActivity_ViewBinding implements Unbinder {
    private SetActivity target;
    /**
     * The activity has a field only for the logout text, so these four references exist only to
     * detach the listeners in unbind.
     */
    private View viewLogout;
    private View viewCache;
    private View viewHelp;
    private View viewAgreement;

    @UiThread
    public SetActivity_ViewBinding(SetActivity activity) {
        // The decor view is the root of the whole window, so any id in the activity's content view
        // is found from it.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SetActivity_ViewBinding(final SetActivity target, View source) {
        this.target = target;
        target.swNotify = Utils.findRequiredViewAsType(source, R.id.sw_notify, "field 'swNotify'", SwitchView.class);
        target.swWifi = Utils.findRequiredViewAsType(source, R.id.sw_wifi, "field 'swWifi'", SwitchView.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.mLayoutLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'mLayoutLogout'", LinearLayout.class);
        // tv_logout is both a field and a click target, so it is found once as a plain View, then
        // cast for the field and also kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        this.viewLogout = view;
        // The debouncing listener ignores a repeat click that arrives before an earlier accepted
        // click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four targets share one onClick, so that method must tell them apart by the
                // id of the clicked view.
                target.onClick(clicked);
            }
        });
        // rl_cache, tv_help and tv_agreement have no fields on the activity; only their click
        // listeners are bound.
        this.viewCache = Utils.findRequiredView(source, R.id.rl_cache, "method 'onClick'");
        this.viewCache.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        this.viewHelp = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
        this.viewHelp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        this.viewAgreement = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
        this.viewAgreement.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SetActivity target = this.target;
        // A null target marks bindings that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.swNotify = null;
            target.swWifi = null;
            target.tvCacheSize = null;
            target.mLayoutLogout = null;
            target.tvLogout = null;
            // Removing the listeners drops the anonymous classes, which hold the activity, from
            // views that may outlive it.
            this.viewLogout.setOnClickListener(null);
            this.viewLogout = null;
            this.viewCache.setOnClickListener(null);
            this.viewCache = null;
            this.viewHelp.setOnClickListener(null);
            this.viewHelp = null;
            this.viewAgreement.setOnClickListener(null);
            this.viewAgreement = null;
        }
    }
}
