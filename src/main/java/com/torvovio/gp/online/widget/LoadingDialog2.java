/*
 * Adds a ProgressBar at index 0 of the inherited contentLayout, ahead of anything already in it,
 * then sets the loading string as the message.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.widget.ProgressBar;

import com.torvovio.gp.vn.R;

/**
 * A LoadingDialog with a spinner and the loading text, shown while the screen reloads.
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context) {
        super(context);
        contentLayout.addView(new ProgressBar(context), 0);
        setMessage(context.getString(R.string.loading));
    }
}
