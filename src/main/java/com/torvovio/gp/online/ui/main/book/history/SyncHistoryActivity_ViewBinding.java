/*
 * Binds the sync activity's root layout into its field, from the window's decor view or from a
 * given view, and fails if the id is missing or has another type. unbind clears the field and
 * throws IllegalStateException on a second call, because the target is dropped the first time.
 */
package com.torvovio.gp.online.ui.main.book.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class SyncHistoryActivity_ViewBinding implements Unbinder {

    private SyncHistoryActivity target;

    @UiThread
    public SyncHistoryActivity_ViewBinding(SyncHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SyncHistoryActivity_ViewBinding(SyncHistoryActivity target, View source) {
        this.target = target;

        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.root_layout,
                "field 'mRootContainer'",
                RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SyncHistoryActivity target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mRootContainer = null;
    }
}
