/*
 * Binds BillItemView's title, time and value text views to its fields, searching inside the view
 * itself. unbind clears them once and throws IllegalStateException on a second call.
 */
package com.torvovio.gp.online.ui.mine.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class BillItemView_ViewBinding implements Unbinder {
    private BillItemView target;

    @UiThread
    public BillItemView_ViewBinding(BillItemView view) {
        // The row is both target and search root, because its text views are its own children.
        this(view, view);
    }

    @UiThread
    public BillItemView_ViewBinding(BillItemView target, View source) {
        this.target = target;
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", TextView.class);
        target.mValueText = Utils.findRequiredViewAsType(source, R.id.value_text, "field 'mValueText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillItemView target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleText = null;
            target.mTimeText = null;
            target.mValueText = null;
        }
    }
}
