/*
 * Shows reading pages as a horizontal RecyclerView pager that snaps to one page at a time, and
 * reverses item order when the display mode is 3. Recharge and tap events from the adapter are
 * passed on to listeners set on this view. Scroll callbacks tell a PageScrollListener which page
 * is in view and when the first or last page is reached. drag and fling post a one-page move back
 * or forward, but first give a zoomed PhotoView on the current page the chance to rescale instead.
 * pages is the same list reference given to the adapter, and every reported page is looked up in
 * it by position.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.github.chrisbanes.photoview.PhotoView;
import com.torvovio.gp.online.ui.read.model.ReadPageData;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.ScrollSpeedLinearLayoutManger;
import com.torvovio.gp.vn.R;

import java.util.List;

/**
 * Landscape
 */
@SuppressLint("ViewConstructor")
public class LandscapeRecycleContentView extends RecyclerView implements ReadPageView {


    private ReadPageAdapter adapter;
    /**
     * Read by index in onScrolled and fling; clearPages empties it without notifying the adapter.
     */
    private List<ReadPageData> pages;
    private LinearLayoutManager layoutManager;
    private PageScrollListener pageScrollListener;
    /**
     * Mode 3 selects a reversed layout; any other value lays pages out in normal order.
     */
    private int displayMode;

    public LandscapeRecycleContentView(Context context, List<ReadPageData> pages, int mode) {
        super(context);
        this.pages = pages;
        this.displayMode = mode;
        initView();
    }

    private PageTouchCallback readItemTouchListener;

    public void setReadItemTouchListener(PageTouchCallback listener) {
        this.readItemTouchListener = listener;
    }

    /**
     * Must run after pages and displayMode are set, because the adapter and the reverse flag read
     * them. The preloader cast at the end needs the context to be an Activity.
     */
    private void initView() {
        adapter = new ReadPageAdapter(getContext(), pages, displayMode);
        adapter.setRechargeListener(new RechargeListener() {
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
        //horizontal
        layoutManager = new ScrollSpeedLinearLayoutManger(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A reversed horizontal layout puts position 0 at the right end, so moving forward through
        // pages goes leftward.
        if(displayMode == 3){
            layoutManager.setReverseLayout(true);
        }else{
            layoutManager.setReverseLayout(false);
        }

        this.setLayoutManager(layoutManager);

        // snap view
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling or drag settle on a single full page.
        snapHelper.attachToRecyclerView(this);

        this.setItemAnimator(new DefaultItemAnimator());

        this.setHasFixedSize(true);
        // Keeps up to five off-screen page views cached, so flipping back and forth can reuse
        // them.
        this.setItemViewCacheSize(5);
        this.setDrawingCacheEnabled(true);
        this.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        this.setAdapter(adapter);
        adapter.setTapListener(new ReadPageAdapter.ViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (readItemTouchListener != null) {
                    readItemTouchListener.onPageTouch(view, x, y);
                }

            }
        });

        // The adapter serves as both the preload model provider and the size provider, and images
        // are preloaded four items ahead of the scroll.
        this.addOnScrollListener(new RecyclerViewPreloader<>((Activity) getContext(), adapter, adapter, 4));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Catching IllegalArgumentException from the superclass leaves the gesture un-intercepted,
        // so the child keeps receiving it.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ignored, the touch is simply not intercepted
        }

        return false;
    }

    /**
     * report the page currently shown
     */
    @Override
    public void onScrolled(int dx, int dy) {

        // The last visible item counts as current, so between pages 3 and 4 it reports 4. At the
        // first page the position is forced to 0, and an index past the end of the list is clamped
        // to the last page before the lookup.
        int currentPosition = ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition();
        if (currentPosition != -1) {
            if (isAtFirstPage()) {
                currentPosition = 0;
            }
            int size = pages.size();
            if (currentPosition >= size)
                currentPosition = size - 1;
            ReadPageData data = pages.get(currentPosition);
            if (pageScrollListener != null) {
                pageScrollListener.onPageChanged(data);
            }
        }

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Edge callbacks fire only once scrolling settles. With a single page, both fire together,
        // because position 0 is then both first and last.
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
        // Empties the shared list only; reload() is what notifies the adapter.
        pages.clear();
    }

    @Override
    public int getCurrentPos() {
        // When nothing is laid out, findLastVisibleItemPosition gives -1, so this returns 0.
        int position = ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition();
        return position < 0 ? 0 : position;
    }

    @Override
    public void setPageScrollListener(PageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    private RechargeListener rechargeClickListener;

    @Override
    public void setRechargeClickListener(RechargeListener rechargeClickListener) {
        this.rechargeClickListener = rechargeClickListener;
    }

    @Override
    public void scrollToPos(final int position, boolean animate) {
        // With animate set, the jump is only posted to the message queue and is not smoothed, so
        // it runs after pending layout.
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
        // Runs later on the UI queue. If the current page's PhotoView is zoomed past 1.2 and its
        // display rect is known, absLeft is how far the image's left edge lies off screen. In
        // normal order, an absLeft of at least one screen width rescales at focus (0, 0) and the
        // page stays. In mode 3, an absLeft under one screen width rescales at focus
        // (scale*screenHeight, 0). Otherwise, or if any step throws, it scrolls to the previous
        // position when there is one.
        post(() -> {
            try {
                PhotoView imageView = (PhotoView) getLayoutManager().findViewByPosition(getCurrentPos())
                        .findViewById(R.id.imageView);
                float currentScale = imageView.getScale();
                if (currentScale > 1.2) {
                    RectF rectF = imageView.getAttacher().getDisplayRect();
                    if (rectF != null) {
                        int absLeft = Math.round(-rectF.left);
                        int vW = ScreenUtils.getScreenWidth();
                        int vH = ScreenUtils.getScreenHeight();
                        if(displayMode == 3){
                            if (absLeft < vW) {
                                imageView.setScale(currentScale, currentScale * vH, 0, true);
                                imageView.getAttacher().i();
                                return;
                            }
                        }else{
                            if (absLeft >= vW) {
                                imageView.setScale(currentScale, 0, 0, true);
                                imageView.getAttacher().i();
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logInfo("toPrevPage === try rescale error:" + e);
            }
            if (getCurrentPos() - 1 >= 0)
                smoothScrollToPosition(getCurrentPos() - 1);
        });

        // Always returns false; the page change happens later, in the posted task.
        return false;
    }

    private boolean isAtFirstPage(){
        // True only when item 0 is the first visible item and its view is attached.
        int first = layoutManager.findFirstVisibleItemPosition();

        View firstView = layoutManager.findViewByPosition(first);
        boolean isFirst = (firstView != null);
        if(isFirst) {
            isFirst = first == 0;
        }

        return isFirst;
    }

    private boolean isAtLastPage(){
        int totalNum = layoutManager.getItemCount();
        // The last page is reached when the first visible item is the final one; with 10 items, a
        // first visible of 9 gives 9 + 1 >= 10.
        int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();

        return (lastVisibleItem + 1) >= totalNum;
    }

    /**
     * fling to next page
     */
    @Override
    public boolean fling(float velocity) {
        // Mirrors drag, with the two rescale conditions swapped between the layout directions.
        // When no rescale happens, it smooth-scrolls to the next position only if that position is
        // below pages.size().
        post(() -> {
            try {
                PhotoView imageView = (PhotoView) getLayoutManager().findViewByPosition(getCurrentPos())
                        .findViewById(R.id.imageView);
                float currentScale = imageView.getScale();

                if (currentScale > 1.2) {
                    RectF rectF = imageView.getAttacher().getDisplayRect();
                    if (rectF != null) {
                        int absLeft = Math.round(-rectF.left);
                        int vW = ScreenUtils.getScreenWidth();
                        int vH = ScreenUtils.getScreenHeight();
                        if(displayMode == 3){
                            if (absLeft >= vW) {
                                imageView.setScale(currentScale, 0, 0, true);
                                imageView.getAttacher().i();
                                return;
                            }
                        }else{
                            if (absLeft < vW) {
                                imageView.setScale(currentScale, currentScale * vH, 0, true);

                                imageView.getAttacher().i();
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logInfo("toNextPage === try rescale error:" + e);
            }
            if (getCurrentPos() + 1 <= pages.size() - 1) {
                smoothScrollToPosition(getCurrentPos() + 1);
            }
        });

        // Always false, as in drag.
        return false;
    }

    /**
     * Sets the reverse flag the same way initView does and passes the mode on to the adapter.
     */
    public void setDisplayMode(int mode){
        this.displayMode = mode;
        if(this.displayMode == 3){
            layoutManager.setReverseLayout(true);
        }else{
            layoutManager.setReverseLayout(false);
        }

        adapter.setReadMode(mode);
    }

    /**
     * Receives the tapped view and the tap coordinates, forwarded from the adapter's tap listener.
     */
    public interface PageTouchCallback {
        void onPageTouch(View view, float x, float y);
    }
}
