/*
 * Reader title bar with a title, a back button and a more button, slid in and out along the
 * vertical axis. Back finishes the top activity when no listener is set. Each animator is built
 * once and reused, and every call resets it to start from the bar's current offset.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.utils.ActivityStack;
import com.torvovio.gp.vn.R;

public class ReadTitleBar extends RelativeLayout {

    @BindView(R.id.titleText)
    protected TextView mTitleText;
    private OnClickListener backClickListener;
    private OnClickListener moreClickListener;

    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;

    public ReadTitleBar(Context context) {
        super(context);
    }

    public ReadTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @OnClick(R.id.backImage)
    protected void onBackClick(View v) {
        // Without a custom listener, back closes the top activity on the app's activity stack.
        if (backClickListener == null) {
            ActivityStack.getInstance().finishTop();
        } else {
            backClickListener.onClick(v);
        }
    }

    @OnClick(R.id.moreImage)
    protected void onMoreClick(View v) {
        // Clicks on more are dropped until a listener is set.
        if (moreClickListener != null) {
            moreClickListener.onClick(v);
        }
    }

    public void setTitleText(String title) {
        // Inflation must have bound the title view first.
        mTitleText.setText(title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backClickListener = listener;
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        moreClickListener = listener;
    }

    public ObjectAnimator getDismissAnimator() {
        if (dismissAnimator == null) {
            // Created on first use and reused, so the target and property are set only once.
            dismissAnimator = new ObjectAnimator();
            dismissAnimator.setTarget(this);
            dismissAnimator.setProperty(TRANSLATION_Y);
        }
        // Slides the bar up by the read_title_height dimension. Starting from the current offset
        // lets a dismiss that interrupts a show continue from where the bar is.
        float value = -1 * getResources().getDimension(R.dimen.read_title_height);
        dismissAnimator.setFloatValues(getTranslationY(), value);
        return dismissAnimator;
    }

    public ObjectAnimator getShowAnimator() {
        if (showAnimator == null) {
            showAnimator = new ObjectAnimator();
            showAnimator.setTarget(this);
            showAnimator.setProperty(TRANSLATION_Y);
        }
        // Returns the bar to offset 0 from wherever it currently sits.
        showAnimator.setFloatValues(getTranslationY(), 0);
        return showAnimator;
    }
}
