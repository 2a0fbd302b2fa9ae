/*
 * Shows a user's bill history as a paged list with pull-to-refresh and load-more. initView
 * attaches itself to a BillPresenter and wraps the refresh layout in a load-and-retry manager. It
 * also links the refresh layout's two listener callbacks to the presenter's loadMore and refresh,
 * sets up the RecyclerView with a BillAdapter over the presenter's items, and starts the first
 * load. The presenter then reports back through the PagedPresenterContract callbacks. These switch
 * between the loading, empty and content states, signal the refresh layout and notify the adapter
 * of new rows.
 */
package com.torvovio.gp.online.ui.mine.bill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.paging.ListContract.PagedPresenterContract;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.listener.e;

public class BillActivity extends MvpActivity implements PagedPresenterContract {
    protected LoadAndRetryManager loadRetryHelper;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    protected SmartRefreshLayout mRefreshLayout;
    protected BillAdapter adapter;

    /**
     * Draws a 0.5dp divider under rows, indented 15dp from the left, and reserves that height
     * below items through getItemOffsets.
     */
    public class BillItemDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint;
        private int dividerHeight;
        private int horizontalMargin;
        private int dividerWidth;
        private BillItemDecoration(Context context) {
            dividerHeight = ScreenUtils.dpToPx(context, 0.5f);
            horizontalMargin = ScreenUtils.dpToPx(context, 15.0f);
            // Starting at the margin and spanning screen width minus the margin ends the line at
            // the screen's right edge. On a 1080px screen at density 3, the margin is 45px and the
            // line runs from 45 to 1080.
            dividerWidth = ScreenUtils.getScreenWidth() - horizontalMargin;
            dividerPaint = new Paint();
            dividerPaint.setColor(context.getResources().getColor(R.color.color_dadada));
            dividerPaint.setAntiAlias(true);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int dividerLeft = horizontalMargin;
            int dividerRight = dividerLeft + dividerWidth;
            int childCount = parent.getChildCount();
            // The whole RecyclerView canvas is filled white first, so the gaps reserved by
            // getItemOffsets show white except where a divider is drawn.
            c.drawColor(Color.WHITE);

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int viewType = parent.getChildViewHolder(child).getItemViewType();
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just below the child's bottom margin, inside the strip that
                // getItemOffsets reserved.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + dividerHeight;

                // Only children of view type 0 get a line, and the last attached child is skipped.
                if (viewType == 0 && i < childCount - 1) {
                    c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item except the last in the adapter's count gets a bottom offset of one divider
            // height, and items of view type 1 get none.
            int itemPosition = parent.getChildLayoutPosition(view);
            int itemCount = state.getItemCount();
            int viewType = parent.getChildViewHolder(view).getItemViewType();

            if (itemPosition != itemCount - 1 && viewType != 1)
                outRect.set(0, 0, 0, dividerHeight);
            else
                outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Going through newPresenter lets a subclass supply another BillPresenter, which every
        // cast in this class requires.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((BillPresenter) presenter).attachView(this);
        // The retry callback passes in the retry view, and onRetryClick then hooks up its tv_retry
        // child.
        loadRetryHelper = LoadAndRetryManager.wrap(mRefreshLayout, new LoadAndRetryCallback() {
            @Override
            public void onRetry(View view) {
                BillActivity.this.onRetryClick(view);
            }
        });
        // The listener's a callback asks the presenter for the next page, and b asks it to reload.
        mRefreshLayout.a(new e() {
            @Override
            public void a(h refreshComponent) {
                ((BillPresenter) presenter).loadMore();
            }

            @Override
            public void b(h refreshComponent) {
                ((BillPresenter) presenter).refresh();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new BillActivity.BillItemDecoration(this));
        adapter = new BillAdapter(this, ((BillPresenter) presenter).getItems());
        mRecyclerView.setAdapter(adapter);
        ((BillPresenter) presenter).loadFirstPage();
    }

    private void onRetryClick(View view) {
        // A click reloads from the first page, and each call replaces any listener set earlier on
        // tv_retry.
        view.findViewById(R.id.tv_retry).setOnClickListener((v) -> {
            ((BillPresenter) presenter).loadFirstPage();
        });
    }

    protected BillPresenter newPresenter() {
        return new BillPresenter();
    }

    @Override
    public void onLoadStarted() {
        loadRetryHelper.showLoading();
    }

    @Override
    public void onHasMore(boolean hasMore) {
        // true shows the content view and false shows the empty state, and in both cases every row
        // is redrawn. The presenter also passes true when no user is logged in.
        if (hasMore) {
            loadRetryHelper.showContent();
        } else {
            loadRetryHelper.showEmpty();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
        loadRetryHelper.hideLoading();
    }

    @Override
    public void onLoadMoreStarted() {
        mRefreshLayout.m();
    }

    @Override
    public void onPageLoaded(int lastPosition, int size, boolean lastPage) {
        // Both branches insert the same position range and differ only in the call made on the
        // refresh layout: o() on the last page, and r(true) otherwise.
        if(lastPage){
            mRefreshLayout.o();
            adapter.notifyItemRangeInserted(lastPosition, size);
        } else {
            mRefreshLayout.r(true);
            // With lastPosition 20 and size 10, positions 20 to 29 are marked inserted.
            adapter.notifyItemRangeInserted(lastPosition, size);
        }
    }

    @Override
    public void onLoadError() {
        // A failed load makes the same r call as a normal page, but with false.
        mRefreshLayout.r(false);
    }
}
