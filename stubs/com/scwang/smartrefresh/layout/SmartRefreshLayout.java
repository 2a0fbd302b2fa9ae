// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by any registry): a layout
// that holds one content view, lets the user pull it down to refresh and up to load more, calls the
// registered listeners and obeys the finish / no-more-data / enable calls. Written from its callers.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.a.a;
import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class SmartRefreshLayout extends ViewGroup implements h, g {

    private static a footerCreater;
    private static b headerCreater;

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int BACK_DURATION = 250;

    private View content;
    private e header;
    private d footer;
    private int headerHeight;
    private int footerHeight;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator animator;

    private com.scwang.smartrefresh.layout.listener.d refreshListener;
    private com.scwang.smartrefresh.layout.c.b loadmoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore;
    private boolean loadmoreSet;
    private boolean enableLoadmoreWhenContentNotFull;
    private boolean enableFooterFollowWhenNoMoreData;
    private boolean enableScrollContentWhenLoaded;
    private boolean enableAutoLoadmore;
    private boolean noMoreData;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private float downY;
    private float downX;
    private int dragStartSpinner;
    private boolean dragging;
    private boolean pullingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    public static void setDefaultRefreshHeaderCreater(b creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(a creater) {
        footerCreater = creater;
    }

    // ---------------------------------------------------------------- listeners

    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.listener.d listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.b listener) {
        loadmoreListener = listener;
        if (!loadmoreSet) {
            enableLoadmore = listener != null;
        }
        return this;
    }

    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.listener.e listener) {
        a((com.scwang.smartrefresh.layout.listener.d) listener);
        a((com.scwang.smartrefresh.layout.c.b) listener);
        return this;
    }

    // ---------------------------------------------------------------- h

    @Override
    public SmartRefreshLayout m() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = header != null ? header.a(this, true) : 0;
            handler.postDelayed(() -> {
                if (state == RefreshState.RefreshFinish) {
                    animateSpinner(0, () -> setState(RefreshState.None));
                }
            }, Math.max(delay, 0));
        } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
            dragging = false;
            animateSpinner(0, () -> setState(RefreshState.None));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout h(int delayed) {
        handler.postDelayed(() -> finishLoadmore(true, false), Math.max(delayed, 0));
        return this;
    }

    @Override
    public SmartRefreshLayout o() {
        finishLoadmore(true, true);
        return this;
    }

    @Override
    public SmartRefreshLayout r(boolean success) {
        finishLoadmore(success, false);
        return this;
    }

    @Override
    public SmartRefreshLayout p() {
        noMoreData = false;
        if (footer != null) {
            footer.a(false);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout B() {
        return p();
    }

    @Override
    public SmartRefreshLayout a(boolean enabled) {
        loadmoreSet = true;
        enableLoadmore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout e(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout w(boolean enabled) {
        enableLoadmoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout C(boolean enabled) {
        enableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout y(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout u(boolean enabled) {
        enableAutoLoadmore = enabled;
        return this;
    }

    private void finishLoadmore(boolean success, boolean noMore) {
        if (noMore) {
            noMoreData = true;
            if (footer != null) {
                footer.a(true);
            }
        }
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = footer != null ? footer.a(this, success) : 0;
            handler.postDelayed(() -> {
                if (state != RefreshState.LoadFinish) {
                    return;
                }
                int shown = -spinner;
                animateSpinner(0, () -> {
                    setState(RefreshState.None);
                    if (success && enableScrollContentWhenLoaded && content != null
                            && content.canScrollVertically(1)) {
                        content.scrollBy(0, shown);
                    }
                });
            }, Math.max(delay, 0));
        } else if (state == RefreshState.PullToUpLoad || state == RefreshState.ReleaseToLoad) {
            dragging = false;
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    // ---------------------------------------------------------------- parts

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpParts();
    }

    private void setUpParts() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
            if (content != null && android.os.Build.VERSION.SDK_INT >= 23) {
                content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> autoLoadmore());
            }
        }
        if (header == null && headerCreater != null) {
            header = headerCreater.a(getContext(), this);
            if (header != null) {
                addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        if (footer == null) {
            footer = footerCreater != null ? footerCreater.a(getContext(), this) : new ClassicsFooter(getContext());
            if (footer != null) {
                addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                footer.a(noMoreData);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setUpParts();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        int childWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.getView().measure(childWidth, childHeight);
            int measured = header.getView().getMeasuredHeight();
            if (measured != headerHeight) {
                headerHeight = measured;
                header.a(this, headerHeight, (int) (headerHeight * (MAX_DRAG_RATE - 1)));
            }
        }
        if (footer != null) {
            footer.getView().measure(childWidth, childHeight);
            int measured = footer.getView().getMeasuredHeight();
            if (measured != footerHeight) {
                footerHeight = measured;
                footer.a(this, footerHeight, (int) (footerHeight * (MAX_DRAG_RATE - 1)));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            view.layout(left, top - headerHeight, left + view.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(left, bottom, left + view.getMeasuredWidth(), bottom + footerHeight);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && (header == null || child != header.getView())
                    && (footer == null || child != footer.getView())) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        applySpinner();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This stub catches pulls only by touch interception, unlike SmartRefreshLayout, which
        // also acts as a nested scrolling parent and takes over-scroll from children such as a
        // RecyclerView.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    drag(ev.getX() - downX, ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return;
        }
        if (dy > 0 && canPullDown()) {
            dragging = true;
            pullingDown = true;
        } else if (dy < 0 && canPullUp()) {
            dragging = true;
            pullingDown = false;
        }
        if (dragging) {
            downY = ev.getY();
            dragStartSpinner = spinner;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    private boolean canPullDown() {
        return enableRefresh && (state == RefreshState.None || state == RefreshState.PullDownToRefresh)
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        if (!enableLoadmore || state != RefreshState.None && state != RefreshState.PullToUpLoad) {
            return false;
        }
        if (noMoreData && !enableFooterFollowWhenNoMoreData) {
            return false;
        }
        if (content == null) {
            return enableLoadmoreWhenContentNotFull;
        }
        boolean full = content.canScrollVertically(-1) || content.canScrollVertically(1);
        return !content.canScrollVertically(1) && (full || enableLoadmoreWhenContentNotFull);
    }

    private void drag(float dx, float dy) {
        float pulled = dragStartSpinner / DRAG_RATE + dy;
        if (pullingDown) {
            int max = (int) (headerHeight * MAX_DRAG_RATE);
            int offset = (int) Math.min(Math.max(pulled * DRAG_RATE, 0), max > 0 ? max : Integer.MAX_VALUE);
            moveSpinner(offset);
            setState(offset > headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (header != null) {
                header.a(headerHeight == 0 ? 0 : offset * 1f / headerHeight, offset, headerHeight,
                        (int) (headerHeight * (MAX_DRAG_RATE - 1)));
                if (header.a() && getWidth() > 0) {
                    header.a(downX / getWidth(), (int) dx, getWidth());
                }
            }
        } else {
            int max = (int) (footerHeight * MAX_DRAG_RATE);
            int offset = (int) Math.max(Math.min(pulled * DRAG_RATE, 0), max > 0 ? -max : Integer.MIN_VALUE);
            moveSpinner(offset);
            setState(-offset > footerHeight && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            if (footer != null) {
                footer.a(footerHeight == 0 ? 0 : -offset * 1f / footerHeight, -offset, footerHeight,
                        (int) (footerHeight * (MAX_DRAG_RATE - 1)));
                if (footer.a() && getWidth() > 0) {
                    footer.a(downX / getWidth(), (int) dx, getWidth());
                }
            }
        }
    }

    private void release() {
        switch (state) {
            case ReleaseToRefresh:
                if (header != null) {
                    header.a_(this, headerHeight, (int) (headerHeight * (MAX_DRAG_RATE - 1)));
                }
                animateSpinner(headerHeight, this::startRefresh);
                break;
            case ReleaseToLoad:
                if (footer != null) {
                    footer.a_(this, footerHeight, (int) (footerHeight * (MAX_DRAG_RATE - 1)));
                }
                animateSpinner(-footerHeight, this::startLoadmore);
                break;
            default:
                animateSpinner(0, () -> setState(RefreshState.None));
                break;
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.b(this, headerHeight, (int) (headerHeight * (MAX_DRAG_RATE - 1)));
        }
        if (refreshListener != null) {
            refreshListener.b(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.b(this, footerHeight, (int) (footerHeight * (MAX_DRAG_RATE - 1)));
        }
        if (loadmoreListener != null) {
            loadmoreListener.a(this);
        }
    }

    private void autoLoadmore() {
        if (enableAutoLoadmore && enableLoadmore && !noMoreData && state == RefreshState.None
                && content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            setState(RefreshState.PullToUpLoad);
            animateSpinner(-footerHeight, this::startLoadmore);
        }
    }

    // ---------------------------------------------------------------- spinner

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.a(this, old, newState);
        }
        if (footer != null) {
            footer.a(this, old, newState);
        }
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        applySpinner();
    }

    private void applySpinner() {
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (header != null) {
            header.getView().setTranslationY(Math.max(spinner, 0));
        }
        if (footer != null) {
            footer.getView().setTranslationY(Math.min(spinner, 0));
        }
    }

    private void animateSpinner(int target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            end.run();
            return;
        }
        final f part = spinner > 0 ? header : footer;
        final int partHeight = spinner > 0 ? headerHeight : footerHeight;
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(BACK_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(anim -> {
            moveSpinner((Integer) anim.getAnimatedValue());
            if (part != null && Math.abs(target) < Math.abs(spinner)) {
                int offset = Math.abs(spinner);
                part.b_(partHeight == 0 ? 0 : offset * 1f / partHeight, offset, partHeight,
                        (int) (partHeight * (MAX_DRAG_RATE - 1)));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    moveSpinner(target);
                    end.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
