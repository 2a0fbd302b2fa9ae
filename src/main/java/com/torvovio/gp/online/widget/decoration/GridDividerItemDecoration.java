/*
 * RecyclerView decoration that spaces items of a GridLayoutManager or StaggeredGridLayoutManager:
 * getItemOffsets reads the span count, works out from the adapter position whether the item lies
 * on the top, bottom, left or right edge, and sets its offsets from those flags and the two
 * spacing options. Spacing is either the fixed vertical and horizontal values or, once any
 * SpacingProvider is registered, comes per view type from the providers. Setters only store
 * values, so changes apply the next time offsets are computed.
 */
package com.torvovio.gp.online.widget.decoration;

import android.graphics.Rect;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Source retention makes this a lint check only; other ints are not rejected and fall into the
     * non-HORIZONTAL branches of the edge tests.
     */
    @IntDef({VERTICAL, HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Orientation {
    }

    /**
     * 垂直方向遍历
     */
    public static final int VERTICAL = 0;

    /**
     * 水平方向遍历
     */
    public static final int HORIZONTAL = 1;

    /**
     * 控制混合布局中Item的间距
     */
    private final SparseArray<SpacingProvider> mProviders = new SparseArray<>();

    @Orientation
    private int mOrientation;

    /**
     * 上下间距
     */
    private int mVerticalSpacing;

    /**
     * 左右间距
     */
    private int mHorizontalSpacing;

    /**
     * 为 false 时去掉最后一行（列）外侧的间距
     */
    private boolean mSpacingInsideOnly;

    /**
     * 是否包含边沿
     */
    private boolean mIncludeEdge;

    /**
     * @param orientation {@link #VERTICAL} 或 {@link #HORIZONTAL}
     */
    public GridDividerItemDecoration(@Orientation int orientation) {
        setOrientation(orientation);
        // Defaults keep outer spacing on all sides and leave the trimming block at the end of
        // getItemOffsets off.
        mSpacingInsideOnly = true;
        mIncludeEdge = true;
    }

    public void setOrientation(@Orientation int orientation) {
        mOrientation = orientation;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    /**
     * 是否包括边缘
     */
    public void setIncludeEdge(boolean includeEdge) {
        this.mIncludeEdge = includeEdge;
    }

    /**
     * 设置间距是否包含在内部.
     */
    public void setSpacingInsideOnly(boolean spacingInsideOnly) {
        this.mSpacingInsideOnly = spacingInsideOnly;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount2(parent);

        // Uses the adapter's total item count, not the attached children, so the last group is
        // found across the whole list.
        int childCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        int horizontalSpacing = getHorizontalSpacing(parent, view);
        int verticalSpacing = getVerticalSpacing(parent, view);


        // In HORIZONTAL mode each run of spanCount positions is a row: with span 3 and 7 items,
        // 0-2 are the top row, 6 is the bottom row, and 2 and 5 are right edges. In VERTICAL mode
        // each run is treated as a column, so top and bottom mean first and last within a run, and
        // left and right mean the first and last run.
        boolean isTopEdge = isTopEdge(itemPosition, spanCount, childCount);
        boolean isBottomEdge = isBottomEdge(itemPosition, spanCount, childCount);
        boolean isLeftEdge = isLeftEdge(itemPosition, spanCount, childCount);
        boolean isRightEdge = isRightEdge(itemPosition, spanCount, childCount);

        // 先添加右、下间距
        outRect.set(0, 0, horizontalSpacing, verticalSpacing);

        // 非水平方向时去掉最底部 item 的下间距
        outRect.bottom = mOrientation != HORIZONTAL && isBottomEdge ? 0 : verticalSpacing;
        // 非垂直方向时去掉最右侧 item 的右间距
        outRect.right = mOrientation != VERTICAL && isRightEdge ? 0 : horizontalSpacing;

        // Here right and bottom go back to full spacing for every item, replacing the trimming
        // above, and only edge items get top or left spacing: with HORIZONTAL, span 3, horizontal
        // 10 and vertical 8, item 0 gets left 10, top 8, right 10, bottom 8 and item 4 gets 0, 0,
        // 10, 8, giving single gaps inside and spacing all round the outside.
        if (mIncludeEdge) { //  如果需要考虑最外面的间距

            // 如果 item 处于最上一行，就添加上间距
            outRect.top = isTopEdge ? verticalSpacing : 0;

            // 如果 item 处于最左边一列，就添加左边距。
            outRect.left = isLeftEdge ? horizontalSpacing : 0;
            outRect.right = horizontalSpacing;
            outRect.bottom = verticalSpacing;
        }

        // Runs only after setSpacingInsideOnly(false): it zeroes the bottom of last-row items in
        // HORIZONTAL mode or the right of last-run items in VERTICAL mode, over whatever the steps
        // above set.
        if (!mSpacingInsideOnly) { // 去掉最外边的边距
            if (mOrientation == HORIZONTAL
                    && isBottomEdge) { // 最后一行 item 的底部间距 设置 0
                outRect.bottom = 0;
            } else if (mOrientation == VERTICAL
                    && isRightEdge) { // 最后一列 item 的右侧间距 设置 0
                outRect.right = 0;
            }
        }
    }

    private int getHorizontalSpacing(RecyclerView parent, View view) {
        final int spacing;
        // Once any provider is registered, view types without one get 0 rather than the fixed
        // value; getVerticalSpacing follows the same rule.
        if (mProviders.size() == 0) {
            spacing = mHorizontalSpacing;
        } else {
            int itemPosition = parent.getChildAdapterPosition(view);
            int type = parent.getAdapter().getItemViewType(itemPosition);
            SpacingProvider provider = mProviders.get(type);
            spacing = provider != null ? provider.getSpacingWidth(parent, itemPosition) : 0;
        }
        return spacing;
    }

    private int getVerticalSpacing(RecyclerView parent, View view) {
        final int spacing;
        if (mProviders.size() == 0) {
            spacing = mVerticalSpacing;
        } else {
            int itemPosition = parent.getChildAdapterPosition(view);
            int type = parent.getAdapter().getItemViewType(itemPosition);
            SpacingProvider provider = mProviders.get(type);
            spacing = provider != null ? provider.getSpacingHeight(parent, itemPosition) : 0;
        }
        return spacing;
    }

    /**
     * 是否在最左边
     */
    private boolean isLeftEdge(int pos, int spanCount, int childCount) {
        boolean result = true;
        if (mOrientation == HORIZONTAL) {
            // With span 3, positions 0, 3 and 6 start a run.
            result = (pos % spanCount) == 0; // 取余为0的，就是左边最边上的
        } else {
            // 位于第一组
            result = pos < spanCount;
        }
        return result;
    }

    private boolean isRightEdge(int pos, int spanCount, int childCount) {
        boolean result = true;
        if (mOrientation == HORIZONTAL) {

            // 每组的最后一个
            result = (pos + 1) % spanCount == 0;

        } else {

            // 位于最后一组
            int x = childCount % spanCount;
            // x is the size of the last run, or a full spanCount when the count divides evenly: 7
            // items with span 3 give x 1 and edges from 6; 6 items give edges from 3.
            result = pos >= (childCount - (x != 0 ? x : spanCount));
        }
        return result;
    }

    /**
     * 是否在最顶部
     */
    private boolean isTopEdge(int pos, int spanCount, int childCount) {
        boolean result = true;
        if (mOrientation == HORIZONTAL) {
            result = pos < spanCount; // 位于第一组
        } else {
            result = (pos % spanCount == 0); // 每组的第一个
        }
        return result;
    }

    private boolean isBottomEdge(int pos, int spanCount, int childCount) {
        boolean result = true;
        if (mOrientation == HORIZONTAL) {
            // 位于最后一组
            result = result && pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
        } else {
            // 每组的最后一个
            result = result && (pos + 1) % spanCount == 0;
        }
        return result;
    }

    /**
     * 获取列数
     */
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Any other layout manager, including LinearLayoutManager, throws here, so -1 is never
        // returned.
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

        } else {

            throw new UnsupportedOperationException("the GridDividerItemDecoration can only be used in the RecyclerView which use a "
                    + "GridLayoutManager or StaggeredGridLayoutManager");
        }

        return spanCount;
    }

    /**
     * 设置指定ViewType的item间距
     *
     * @param viewType 指定的type
     * @param provider 提供item间距的出口
     */
    public void putSpacingProvider(int viewType, SpacingProvider provider) {
        // Keyed by view type; putting a second provider for the same type replaces the first.
        mProviders.put(viewType, provider);
    }

    /**
     * 提供item间隔的出口
     */
    public interface SpacingProvider {

        /**
         * 提供垂直间距，单位：px
         * <p>
         * 如果没有设置间距，也需要返回0
         *
         * @param parent   外层的 RecyclerView
         * @param position item 位置
         */
        int getSpacingHeight(RecyclerView parent, int position);

        /**
         * 提供水平间距，单位：px
         * <p>
         * 如果没有设置间距，也需要返回0
         *
         * @param parent   外层的 RecyclerView
         * @param position item 位置
         */
        int getSpacingWidth(RecyclerView parent, int position);
    }


}
