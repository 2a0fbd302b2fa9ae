/*
 * ButterKnife binding for DownloadItemView. It looks up the text and lock views by id under a
 * source view and stores them in the target's fields. unbind nulls both fields and may run only
 * once.
 */
package com.torvovio.gp.online.ui.download.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class DownloadItemView_ViewBinding implements Unbinder {

    private DownloadItemView target;

    @UiThread
    public DownloadItemView_ViewBinding(DownloadItemView target) {
        // The cell view itself is used as the root for the id lookups.
        this(target, target);
    }

    @UiThread
    public DownloadItemView_ViewBinding(DownloadItemView target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or has a different view type.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_download_lock, "field 'mIvLock'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadItemView target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mIvLock = null;
    }
}
