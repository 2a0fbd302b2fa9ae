/*
 * Builds its content in code: a dark rounded vertical box holding one centred white text view,
 * using the DefaultDialogStyle theme. Every show schedules the single autoDismiss runnable on the
 * content view, so the dialog closes after SHOW_DURATION_MS.
 */
package com.torvovio.gp.online.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovio.gp.vn.R;

/**
 * A short message box that closes itself a moment after it is shown, or on a tap outside it.
 */
public class LoadingDialog extends Dialog {
    private static final long SHOW_DURATION_MS = 2000;

    protected final LinearLayout contentLayout;
    private final TextView messageView;
    /**
     * A single shared instance, so removeCallbacks in show can find and cancel the one already
     * queued.
     */
    private final Runnable autoDismiss = this::dismiss;

    public LoadingDialog(Context context) {
        super(context, R.style.DefaultDialogStyle);
        int padding = dp(16);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(padding, padding, padding, padding);
        contentLayout.setMinimumWidth(dp(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        contentLayout.setBackground(background);

        messageView = new TextView(context);
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        contentLayout.addView(messageView);
        setContentView(contentLayout);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Converts dp to pixels and truncates; for example, 16 dp at density 1.5 is 24 px.
     */
    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // Cancelling before posting restarts the two-second count when show is called again. The
        // dialog then stays open two seconds after the last call.
        contentLayout.removeCallbacks(autoDismiss);
        contentLayout.postDelayed(autoDismiss, SHOW_DURATION_MS);
    }
}
