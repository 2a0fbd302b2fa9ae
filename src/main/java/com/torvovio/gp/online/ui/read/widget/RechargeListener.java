package com.torvovio.gp.online.ui.read.widget;

import android.view.MotionEvent;

/**
 * pos is the adapter position of the pay page that was clicked.
 */
public interface RechargeListener {
    void onRechargeClick(int pos);

    void onRechargeTouch(MotionEvent e);
}
