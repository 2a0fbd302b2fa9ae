/*
 * Callback receiving a touch on a page, with its motion event and a float value.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.view.MotionEvent;

import com.torvovio.gp.online.ui.read.model.ReadPageData;

public interface PageTouchListener {
    void onPageTouch(ReadPageData pageData, MotionEvent e, Float value);
}
