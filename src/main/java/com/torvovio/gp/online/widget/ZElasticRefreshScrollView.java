/*
 * Extends ScrollView with a pull-to-refresh gesture driven by its two touch methods:
 * onInterceptTouchEvent takes a downward move from the children while scrolled to the top, and
 * onTouchEvent then moves the single child with setTranslationY instead of scrolling. The state
 * lives in pulling, refreshing, downY and pullOffset; refreshing begins on a release past the
 * threshold or through startRefreshing and ends only through stopRefreshing. RefreshListener hears
 * start, cancel and end; ScrollListener hears scroll changes and banner pause and resume.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled down past its top. The content follows the finger at half
 * speed; let go beyond the threshold and it stays there while refreshing, otherwise it springs
 * back. While pulled, the listener is told to pause the banner.
 */
public class ZElasticRefreshScrollView extends ScrollView {
    private static final long SPRING_DURATION_MS = 250;

    /**
     * 60 dp in pixels, compared with pullOffset, which is half the finger's travel.
     */
    private final int refreshThreshold;
    private RefreshListener refreshListener;
    private ScrollListener scrollListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private float pullOffset;

    public ZElasticRefreshScrollView(Context context) {
        this(context, null);
    }

    public ZElasticRefreshScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZElasticRefreshScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private View content() {
        // A ScrollView holds at most one child; this is the view that gets moved.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // downY is also set here because when a child takes the down event, onTouchEvent never
            // sees it.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && getScrollY() == 0 && ev.getY() - downY > 0) {
            // Returning true takes the rest of the gesture from the child, so the following moves
            // reach onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        // While refreshing, or with no child, touches scroll as in a plain ScrollView and the
        // content stays held at the threshold.
        if (content == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a downward drag from the very top starts or continues a pull; onPauseBanner
                // fires once, on its first move.
                if (getScrollY() == 0 && dy > 0) {
                    if (!pulling) {
                        pulling = true;
                        if (scrollListener != null) {
                            scrollListener.onPauseBanner();
                        }
                    }
                    // A finger 150 px below downY moves the content 75 px; at density 2 the
                    // threshold is 120 px, so the finger must travel 240 px.
                    pullOffset = dy / 2;
                    content.setTranslationY(pullOffset);
                    // Consuming the move keeps ScrollView from scrolling as well.
                    return true;
                } else if (pulling) {
                    // Dragging back above downY ends the pull at once: the content snaps to 0 and
                    // the banner resumes.
                    pulling = false;
                    pullOffset = 0;
                    content.setTranslationY(0);
                    if (scrollListener != null) {
                        scrollListener.onResumeBanner();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // pullOffset still holds the last move's value here and is reset only after
                    // the decision.
                    if (pullOffset >= refreshThreshold) {
                        startRefreshing();
                    } else {
                        springBack();
                        if (refreshListener != null) {
                            refreshListener.onRefreshCancel();
                        }
                        if (scrollListener != null) {
                            scrollListener.onResumeBanner();
                        }
                    }
                    pullOffset = 0;
                    // Consuming the release keeps ScrollView from starting a fling out of the
                    // pull.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        View content = content();
        if (content != null) {
            // Animates from wherever the content is, the pull position or the threshold, back to
            // 0.
            content.animate().translationY(0).setDuration(SPRING_DURATION_MS);
        }
    }

    /**
     * Holds the content at the threshold and tells the listener to refresh.
     */
    public void startRefreshing() {
        // The guard makes a second start do nothing, so onRefresh fires once per refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        View content = content();
        if (content != null) {
            // After a release the content animates from the pull position to the threshold;
            // started in code, it moves down from its resting position.
            content.animate().translationY(refreshThreshold).setDuration(SPRING_DURATION_MS);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Ends a refresh: the content springs back and the listener is told.
     */
    public void stopRefreshing() {
        // Stopping when not refreshing likewise does nothing and does not call onRefreshEnd.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        springBack();
        if (refreshListener != null) {
            refreshListener.onRefreshEnd();
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefreshing();
        } else {
            stopRefreshing();
        }
    }

    public interface RefreshListener {
        void onRefresh();

        void onRefreshCancel();

        void onRefreshEnd();
    }

    public interface ScrollListener {
        void onScrollChanged(ZElasticRefreshScrollView view, int x, int y, int oldX, int oldY);

        void onPauseBanner();

        void onResumeBanner();
    }
}
