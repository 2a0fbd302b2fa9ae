/*
 * Wires PortraitPayItemView to its layout. The constructor finds the four text views under the
 * source view, assigns them to the target's fields, and puts a debounced click listener on the
 * recharge button that calls target.onRechargeClick. unbind undoes this by nulling the fields and
 * the listener, and may run only once.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class PortraitPayItemView_ViewBinding implements Unbinder
{
    private PortraitPayItemView target;

    private View viewRechargeButton;

    @UiThread
    public PortraitPayItemView_ViewBinding(PortraitPayItemView target)
    {
        // Uses the view itself as the root to search, which suits a custom view whose children are
        // inflated into it.
        this(target, target);
    }

    @UiThread
    public PortraitPayItemView_ViewBinding(final PortraitPayItemView target, View source)
    {
        this.target = target;

        View view;
        target.mChapterTitle = Utils.findRequiredViewAsType(source, R.id.chapter_title_text, "field 'mChapterTitle'", TextView.class);
        target.mChargeText = Utils.findRequiredViewAsType(source, R.id.charge_text, "field 'mChargeText'", TextView.class);
        target.mBalanceText = Utils.findRequiredViewAsType(source, R.id.balance_text, "field 'mBalanceText'", TextView.class);
        // The button is fetched as a plain View first because it serves both the mTvDoPay field
        // and the click handler; the reference is kept so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.recharge_button, "field 'mTvDoPay' and method 'onRechargeClick'");
        target.mTvDoPay = Utils.castView(view, R.id.recharge_button, "field 'mTvDoPay'", TextView.class);
        viewRechargeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onRechargeClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PortraitPayItemView target = this.target;
        // A second unbind finds target already null and throws, so each binding is released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChapterTitle = null;
        target.mChargeText = null;
        target.mBalanceText = null;
        target.mTvDoPay = null;

        viewRechargeButton.setOnClickListener(null);
        viewRechargeButton = null;
    }
}
