/*
 * Shows reading pages in a vertical RecyclerView that can be zoomed, by pinch or double tap, and
 * panned as a whole. Child views are not scaled themselves: dispatchDraw translates and scales the
 * canvas by translateX, translateY and scale. Those values are updated by the scale detector, the
 * double-tap listener, pan handling in onTouchEvent and a ValueAnimator. ItemClickInterceptor maps
 * each tap back through that transform to find the page under the finger, and reports it after a
 * short delay unless a zoom animation is running. drag and fling scroll by a distance derived from
 * the screen height and report whether the list was at its top or bottom.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.torvovio.gp.online.ui.read.model.ReadPageData;
import com.torvovio.gp.online.utils.ScreenUtils;

import java.util.List;

@SuppressLint("ViewConstructor")
public class PortraitContentView extends RecyclerView implements ReadPageView {


    private ReadPageAdapter2 adapter;
    private List<ReadPageData> pages;
    private LinearLayoutManager layoutManager;
    private PageScrollListener pageScrollListener;
    private static final String PAGE_TAG = "999";
    private static final int DEFAULT_ANIMATION_DURATION = 300;
    /**
     * Delay between a tap's up and its report; the report is dropped if a zoom animation is
     * running by then.
     */
    private static final int CLICK_DELAY_MS = 200;
    private static final float UNIT_SCALE = 1.0f;
    // 最大缩放倍数
    private static final float MAX_SCALE_LIMIT = 1.8f;
    // 最小缩放倍数
    private static final float MIN_SCALE_LIMIT = 0.5f;

    private static final String PROPERTY_SCALE = "scale";
    private static final String PROPERTY_TRANS_X = "tranX";
    private static final String PROPERTY_TRANS_Y = "tranY";

    /**
     * Marks lastTouchX and lastTouchY as unknown after the finger lifts; while this is set, the
     * fallback pan path in ACTION_MOVE does not move anything.
     */
    private static final float INVALID_COORD = -1f;

    // false while a scale animation is running; delayed item clicks are skipped then
    private static boolean animationIdle = true;

    /**
     * While scaling is enabled, both detectors are fed every touch event in onTouchEvent.
     */
    ScaleGestureDetector scaleDetector;
    GestureDetectorCompat gestureDetector;

    /**
     * Created lazily by animateScale; its update listener writes scale and translation on each
     * frame.
     */
    ValueAnimator scaleAnimator;
    /**
     * 变换属性
     */
    // 原始坐标及原始宽高，及最小位移值
    float viewWidth, viewHeight, minTranX, minTranY;
    // 当前的显示坐标
    float translateX, translateY;
    // 上次触摸点
    float lastTouchX, lastTouchY;
    /**
     * Zoom focus in view coordinates; translation is shifted by focus times the scale change so
     * zooming happens around this point.
     */
    float focusX, focusY;
    /**
     * Pointer whose movement pans the content; -1 when no finger is tracked.
     */
    int activePointerId = -1;
    /**
     * 1.动画播放中 2.手势识别中 不接受触摸
     */
    boolean scaling = false;
    /**
     * 最大、最小缩放倍数
     */
    float maxScale, minScale;
    /**
     * 默认缩放倍数
     */
    float defaultScale;
    /**
     * 当前缩放倍数
     */
    float scale;
    // 动画持续时间
    int animDuration;
    private RechargeListener rechargeClickListener;

    private PageTouchListener itemTouchListener;

    public PortraitContentView(Context context, AttributeSet attrs) {
        super(context , attrs);
    }

    /**
     * Shares the given list with the adapter and sets everything up in initView.
     */
    public PortraitContentView(Context context, List<ReadPageData> pages) {
        super(context);
        this.pages = pages;
        initView();
    }

    // 缩放是否可用
    boolean scaleEnabled = false;
    /**
     * Sets zoom limits and defaults, builds the vertical list, enables zoom, and installs the tap
     * interceptor and the preloader. The Activity cast requires an Activity context.
     */
    private void initView() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetectorCompat(getContext(), new DoubleTapListener());

        maxScale = MAX_SCALE_LIMIT;
        minScale = MIN_SCALE_LIMIT;
        defaultScale = UNIT_SCALE;
        scale = defaultScale;
        animDuration = DEFAULT_ANIMATION_DURATION;


        adapter = new ReadPageAdapter2(getContext(), pages);
        adapter.setPayListener(new RechargeListener() {
            @Override
            public void onRechargeClick(int position) {
                if (rechargeClickListener != null)
                    rechargeClickListener.onRechargeClick(position);
            }

            @Override
            public void onRechargeTouch(MotionEvent event) {
                if (rechargeClickListener != null) {
                    rechargeClickListener.onRechargeTouch(event);
                }
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        this.setLayoutManager(layoutManager);
        this.setItemAnimator(new DefaultItemAnimator());
        this.setHasFixedSize(true);
        this.setItemViewCacheSize(5);
        this.setDrawingCacheEnabled(true);
        this.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        this.setAdapter(adapter);

        //whether scale default
        setEnableScale(true);

        // Only positions inside pages are reported, and each tap carries the current zoom scale.
        this.addOnItemTouchListener(new ItemClickInterceptor(getContext(), new ItemClickInterceptor.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position, MotionEvent e) {
                if (itemTouchListener != null) {
                    int size = pages.size();
                    if (position >= 0 && position < size) {
                        itemTouchListener.onPageTouch(pages.get(position), e, scale);
                    }
                }
            }
        }));

        this.addOnScrollListener(new RecyclerViewPreloader<>((Activity) getContext(), adapter, adapter, 4));
    }

    @Override
    public int getCurrentPos() {
        // Prefers the last fully visible item. When none is fully visible, as with one tall page
        // filling the screen, it falls back to the last partly visible item, and to 0 when nothing
        // is laid out.
        int position = ((LinearLayoutManager) this.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if(-1 == position){
            position = ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition();
        }
        return position < 0 ? 0 : position;
    }

    public void setReadItemTouchListener(PageTouchListener listener) {
        this.itemTouchListener = listener;
    }

    /**
     * report the page currently shown
     */
    @Override
    public void onScrolled(int dx, int dy) {
        // Uses the same position rule as getCurrentPos, is forced to 0 at the top, and is clamped
        // into the list's range. A null or empty list reports nothing.
        int currentPosition = ((LinearLayoutManager) this.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if(-1 == currentPosition){
            currentPosition = ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition();
        }
        if (currentPosition != -1) {

            if(isAtFirstPage()){
                currentPosition = 0;
            }

            if(pages == null || pages.size() == 0){
                return;
            }

            int size = pages.size();
            if (currentPosition >= size) {
                currentPosition = size - 1;
            }
            if(currentPosition < 0){
                currentPosition = 0;
            }

            ReadPageData data = pages.get(currentPosition);

            if (pageScrollListener != null) {
                pageScrollListener.onPageChanged(data);
            }
        }

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Top and bottom are reported only after scrolling comes to rest.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (isAtFirstPage()) {
                if (pageScrollListener != null)
                    pageScrollListener.onScrollStart();
            }
            if (isAtLastPage()) {
                if (pageScrollListener != null)
                    pageScrollListener.onScrollEnd();
            }

        }
    }

    @Override
    public void reload() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearPages() {
        // Empties the list shared with the adapter without notifying it; reload() does that.
        pages.clear();
    }

    @Override
    public void setPageScrollListener(PageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    @Override
    public void setRechargeClickListener(RechargeListener rechargeClickListener) {
        this.rechargeClickListener = rechargeClickListener;
    }

    @Override
    public void scrollToPos(final int position, boolean animate) {
        // With animate set, the jump is only posted, not smoothed, so it runs after pending
        // layout.
        if (animate) {
            post(() -> layoutManager.scrollToPositionWithOffset(position, 0));
        } else {
            this.layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * drag to prev page
     */
    @Override
    public boolean drag(float offset) {
        // Scroll distance is half the screen height divided by offset: 1920 px with an offset of 4
        // gives 240 px upward. Because the scroll is posted, the returned top flag describes the
        // position before the scroll runs.
        int dy = (int) (ScreenUtils.getScreenHeight() / 2 / offset);
        post(() -> smoothScrollBy(0, dy * (-1)));
        boolean top = isAtFirstPage();
        return top;
    }

    private boolean isAtFirstPage(){
        int first = layoutManager.findFirstVisibleItemPosition();

        View firstView = layoutManager.findViewByPosition(first);
        // At the top only when item 0 is the first visible item and its top edge sits exactly at
        // the list's top.
        boolean isFirst = (firstView != null && firstView.getTop() == 0);
        if(isFirst) {
            isFirst = first == 0;
        }

        return isFirst;
    }

    private boolean isAtLastPage(){
        // At the bottom when the attached children reach the end: with 10 items, a first visible
        // of 8 and 2 children, 2 + 8 >= 10 holds.
        int totalNum = layoutManager.getChildCount();
        int lastVisibleItem = layoutManager.getItemCount();

        return (totalNum + layoutManager.findFirstVisibleItemPosition()) >= lastVisibleItem;
    }

    /**
     * fling to next page
     */
    @Override
    public boolean fling(float velocity) {

        // Same formula as drag, but scrolling down; the result tells whether the bottom had
        // already been reached.
        int dy = (int) (ScreenUtils.getScreenHeight() / 2 / velocity);
        post(() -> smoothScrollBy(0, dy));

        boolean bottom = isAtLastPage();
        return bottom;
    }

    // **************** 处理缩放 ********************
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the measure specs; onScale and animateScale use it to work out how
        // far zoomed content may shift.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        // With zoom disabled, the list scrolls normally and no pan tracking happens.
        if (!scaleEnabled) {
            return super.onTouchEvent(event);
        }
        // Both detectors see the event before pointer bookkeeping, and their results are combined
        // with the list's own result in the return value.
        boolean handle = scaleDetector.onTouchEvent(event);
        boolean handle1 = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = event.getActionIndex();
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                lastTouchX = x;
                lastTouchY = y;
                // Save the ID of this pointer (for dragging)
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Clears tracking, so the fallback pan in ACTION_MOVE stays idle until a new down
                // event sets coordinates.
                activePointerId = -1;
                lastTouchX = INVALID_COORD;
                lastTouchY = INVALID_COORD;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // The touch has been canceled, stop tracking

                activePointerId = -1;
                lastTouchX = INVALID_COORD;
                lastTouchY = INVALID_COORD;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                // When the tracked finger lifts, the other of the first two pointers takes over;
                // lifting index 0 moves tracking to index 1. Its position becomes the new
                // reference so the pan does not jump.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new active pointer and adjust
                    // accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                try {
                    // findPointerIndex gives -1 once the tracked pointer is gone, and reading at
                    // -1 throws; the catch then repeats the pan using the primary pointer.
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    if (!scaling && scale > UNIT_SCALE) {//只有在放大情况下才允许移动
                        final float dx = x - lastTouchX;
                        final float dy = y - lastTouchY;

                        // Pans by the finger's movement since the last event, then clamps so
                        // zoomed content stays between minTran and 0 on each axis.
                        setTranslation(dx + translateX, dy + translateY);
                        clampTranslation();
                    }
                    invalidate();
                    // The reference point advances even when no pan happens, so a pan after a
                    // pinch starts from the current finger position.
                    lastTouchX = x;
                    lastTouchY = y;
                } catch (Exception ex) {

                    final float x = event.getX();
                    final float y = event.getY();

                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    if (!scaling && scale > UNIT_SCALE && lastTouchX != INVALID_COORD) {//只有在放大情况下才允许移动
                        final float dx = x - lastTouchX;
                        final float dy = y - lastTouchY;

                        setTranslation(dx + translateX, dy + translateY);
                        clampTranslation();
                    }
                    invalidate();
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }
        }
        // The list's own handling still runs on every event; true is returned if the list or
        // either detector consumed it.
        return super.onTouchEvent(event) || handle1 || handle;
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Children are drawn translated and then scaled, so a child point (x, y) lands at
        // (translateX + scale*x, translateY + scale*y). The restore keeps this transform to the
        // child drawing pass.
        canvas.save(1);
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * set translation
     */
    private void setTranslation(float tranX, float tranY) {
        this.translateX = tranX;
        this.translateY = tranY;
    }

    /**
     * clamp translation
     */
    private void clampTranslation() {
        // Writes back the clamped values from computeBounds.
        float[] t = computeBounds(translateX, translateY);
        setTranslation(t[0], t[1]);
    }

    /**
     * Clamps the translation between the min translation and zero when zoomed in
     *
     * @return float[]{x,y}
     */
    private float[] computeBounds(float tranX, float tranY) {
        float x, y;
        // At or below 1.0 the values are returned unclamped.
        if (scale <= UNIT_SCALE) {
            return new float[]{tranX, tranY};
        }

        // When zoomed in, each axis stays between its minTran and 0. A width of 1080 at scale 1.8
        // gives minTranX = 1080 - 1944 = -864, so -1000 becomes -864 and 50 becomes 0.
        if (tranX > 0) {
            x = 0;
        } else if (tranX < minTranX) {
            x = minTranX;
        } else {
            x = tranX;
        }
        if (tranY > 0) {
            y = 0;
        } else if (tranY < minTranY) {
            y = minTranY;
        } else {
            y = tranY;
        }
        return new float[]{x, y};
    }

    /**
     * animate scale and translation from start to end around the focus point
     */
    private void animateScale(float start, float end) {

        // Cleared before the running check. If an animation is already running, taps stay
        // suppressed until that animation's end listener sets the flag back.
        animationIdle = false;
        if (scaleAnimator == null) {
            initAnimator();
        }
        if (scaleAnimator.isRunning()) {
            return;
        }
        // Bounds are set for the target scale, and the end translation shifts by focus*(end -
        // start) so the focus stays in place. Unzoomed at translation 0, with focusX 500 and end
        // 1.8, the target is -400, which lies within minTranX -864.
        minTranX = viewWidth - viewWidth * end;
        minTranY = viewHeight - viewHeight * end;
        float tranX = translateX, tranY = translateY;
        float[] t = computeBounds(tranX - focusX * (end - start), tranY - focusY * (end - start));
        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat(PROPERTY_SCALE, start, end),
                tranXHolder = PropertyValuesHolder.ofFloat(PROPERTY_TRANS_X, tranX, t[0]),
                tranYHolder = PropertyValuesHolder.ofFloat(PROPERTY_TRANS_Y, tranY, t[1]);
        scaleAnimator.setValues(scaleHolder, tranXHolder,
                tranYHolder);
        scaleAnimator.setDuration(animDuration);
        scaleAnimator
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animationIdle = true;
                    }
                });
        scaleAnimator.start();
    }

    /**
     * 初始化动画，主要用于缩放
     */
    private void initAnimator() {
        // The update listener applies the three named values set in animateScale. The lifecycle
        // listener keeps scaling true while an animation runs, so touch moves do not pan during
        // it.
        scaleAnimator = new ValueAnimator();
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scale = (float) animation
                                .getAnimatedValue(PROPERTY_SCALE);
                        setTranslation((float) animation.getAnimatedValue(PROPERTY_TRANS_X),
                                (float) animation.getAnimatedValue(PROPERTY_TRANS_Y));
                        invalidate();
                    }
                });
        scaleAnimator
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        scaling = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scaling = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        scaling = false;
                    }
                });
    }

    /**
     * 设置/禁用缩放功能
     */
    public void setEnableScale(boolean enable) {
        // Acts only on a real change; disabling zoom while zoomed animates back to 1.0 around the
        // last focus.
        if (scaleEnabled != enable) {
            scaleEnabled = enable;
            if (!scaleEnabled && scale != UNIT_SCALE) {
                animateScale(scale, UNIT_SCALE);
            }
        }
    }

    /**
     * return whether enable scale
     */
    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale is multiplied by the pinch factor and held within minScale and maxScale, and
            // the translation is offset by the focus. From 1.0 at translation 0, a factor of 1.2
            // with focus x 500 gives scale 1.2 and translateX 500*(1.0 - 1.2) = -100, and -100 +
            // 1.2*500 = 500 keeps the focus still.
            float pre = scale;
            scale *= detector.getScaleFactor();
            scale = Math.max(minScale, Math.min(scale, maxScale));
            minTranX = viewWidth - viewWidth * scale;
            minTranY = viewHeight - viewHeight * scale;

            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            setTranslation(focusX * (pre - scale) + translateX, focusY * (pre - scale) + translateY);

            // Stops pan moves for the rest of the pinch; onScaleEnd clears it.
            scaling = true;

            invalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Pinches that end at or below the default animate back to it, with the focus chosen
            // so the end translation is 0. Scale 0.8 and translateX 40 give focusX = -40 / -0.2 =
            // 200, and 40 - 200*0.2 = 0. At exactly 1.0 with zero translation, 0/0 gives NaN,
            // which is replaced by 0.
            if (scale <= defaultScale) {
                focusX = -translateX / (scale - UNIT_SCALE);
                focusY = -translateY / (scale - UNIT_SCALE);
                focusX = Float.isNaN(focusX) ? 0 : focusX;
                focusY = Float.isNaN(focusY) ? 0 : focusY;
                animateScale(scale, defaultScale);
            }
            scaling = false;
        }
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // At the default scale, a double tap zooms to the maximum around the tap point.
            // Otherwise it returns to the default, with the focus taken from the translation so it
            // ends at 0: scale 1.8 and translateX -400 give focusX = 400 / 0.8 = 500, and -400 -
            // 500*(1.0 - 1.8) = 0.
            float start = scale;
            float end;
            if (scale == defaultScale) {
                focusX = e.getX();
                focusY = e.getY();
                end = maxScale;
            } else {
                focusX = scale == UNIT_SCALE ? e.getX() : -translateX / (scale - UNIT_SCALE);
                focusY = scale == UNIT_SCALE ? e.getY() : -translateY / (scale - UNIT_SCALE);
                end = defaultScale;
            }

            animateScale(start, end);
            return super.onDoubleTap(e);
        }
    }

    /**
     * Reports a tap on a page view through a callback, CLICK_DELAY_MS after the finger lifts.
     */
    private static class ItemClickInterceptor extends RecyclerView.SimpleOnItemTouchListener {
        private int downX, downY, touchSlop;
        private long downTime;
        private boolean click = false, quickTap = false, moved = false;
        private Handler handler = new Handler();

        private interface ItemClickCallback {
            void onItemClick(View view, int position, MotionEvent e);
        }

        private ItemClickCallback callback;

        private ItemClickInterceptor(Context context, ItemClickCallback callback) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            this.callback = callback;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            boolean result = false;
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    downTime = System.currentTimeMillis();
                    moved = false;
                    if (System.currentTimeMillis() - downTime <= CLICK_DELAY_MS) {
                        quickTap = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap is an up that comes within one second of the down, with no move past
                    // the touch slop.
                    if (!moved && System.currentTimeMillis() - downTime <= 1000) {
                        click = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement beyond the system touch slop on either axis marks the gesture as a
                    // drag, so its up is not a tap.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        moved = true;
                    }
                    break;
                default:
                    break;
            }
            final PortraitContentView content = (PortraitContentView) rv;
            // Undoes the drawing transform to find the child under the finger: translateX -200,
            // scale 2 and touch x 300 map to (300 + 200) / 2 = 250 in list coordinates.
            final View child = rv.findChildViewUnder((e.getX() - content.translateX) / content.scale,
                    (e.getY() - content.translateY) / content.scale);

            // pay items handle their own touches
            if (child == null || !(child instanceof PortraitPayItemView)) {
                if (quickTap) {
                    quickTap = false;
                    result = true;
                } else if (click) {
                    click = false;
                    if (child != null) {
                        // The copy outlives this call for the delayed task, which recycles it
                        // whether or not the tap is reported.
                        final MotionEvent copy = MotionEvent.obtain(e);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skipped while a zoom animation is running.
                                if (animationIdle) {
                                    callback.onItemClick(child, rv.getChildLayoutPosition(child), copy);
                                }
                                copy.recycle();
                            }
                        }, CLICK_DELAY_MS);

                        result = true;

                    }
                }
            }


            return result;
        }
    }
}
