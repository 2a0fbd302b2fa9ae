package com.torvovio.gp.online.widget.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * @Description BaseActivity的父类：从屏幕左边缘向右滑动超过三分之一屏宽时关闭页面
 */
public class SwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_SIZE_DP = 20;
    private boolean swipeBackEnable = true;
    private boolean tracking;
    private float downX;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (!swipeBackEnable) {
            return handled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                tracking = downX < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
                    finish();
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return handled;
    }
}
