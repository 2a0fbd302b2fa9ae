/*
 * Wires a ReadActivity to its layout: the constructor finds nine views by ID under a root view and
 * stores each in a field of the activity, and unbind later sets those same fields to null. The
 * one-argument constructor uses the activity window's decor view as that root, so it must run
 * after the activity's content view is set. Each binding object serves one bind and one unbind,
 * and a second unbind throws.
 */
package com.torvovio.gp.online.ui.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.ui.read.widget.ReadBottomBar;
import com.torvovio.gp.online.ui.read.widget.ReadStatusBar;
import com.torvovio.gp.online.ui.read.widget.ReadTitleBar;
import com.torvovio.gp.vn.R;

public class ReadActivity_ViewBinding implements Unbinder {
    private ReadActivity target;

    @UiThread
    public ReadActivity_ViewBinding(ReadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadActivity_ViewBinding(ReadActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the ID is absent under source or the
        // view is not of the given class, so the layout must hold all nine views.
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mContentContainer'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", ReadTitleBar.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", ReadBottomBar.class);
        // The three ViewStub fields keep the stubs themselves, not any view they inflate later.
        target.mToolbarStub = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbarStub'", ViewStub.class);
        target.mSlideViewStub = Utils.findRequiredViewAsType(source, R.id.readSlide, "field 'mSlideViewStub'", ViewStub.class);
        target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'mProgressText'", TextView.class);
        target.mGuideViewStub = Utils.findRequiredViewAsType(source, R.id.guideView, "field 'mGuideViewStub'", ViewStub.class);
        target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.statusBar, "field 'mStatusBar'", ReadStatusBar.class);
        target.mTitileFavorite = Utils.findRequiredViewAsType(source, R.id.favoriteImage, "field 'mTitileFavorite'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind fail at the check above
        // instead of clearing the fields twice.
        this.target = null;

        target.mContentContainer = null;
        target.mTitleBar = null;
        target.mBottomBar = null;
        target.mToolbarStub = null;
        target.mSlideViewStub = null;
        target.mProgressText = null;
        target.mGuideViewStub = null;
        target.mStatusBar = null;
        target.mTitileFavorite = null;
    }
}
