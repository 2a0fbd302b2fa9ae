/*
 * Draws a horizontal divider under each visible item: getItemOffsets reserves dividerHeight pixels
 * below every item and onDraw paints into that space. Each item but the last attached one gets a
 * divider contentWidth wide centred on the screen, with the full screen width behind it filled in
 * gapColor when the content is narrower; the last attached item gets a full-width divider.
 */
package com.torvovio.gp.online.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvovio.gp.online.utils.ScreenUtils;

public class SeparatorItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight, contentWidth, dividerColor, gapColor;
    private Paint paint;
    private Rect gapRect;

    public SeparatorItemDecoration(int dividerHeight, int contentWidth, int dividerColor, int gapColor) {
        this.dividerHeight = dividerHeight;
        this.contentWidth = contentWidth;
        paint = new Paint();
        paint.setAntiAlias(true);
        this.gapColor = gapColor;
        this.dividerColor = dividerColor;
        // Only top and bottom change per row; its width stays the screen width read at
        // construction.
        gapRect = new Rect(0, 0, ScreenUtils.getScreenWidth(), 0);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int screenWidth = ScreenUtils.getScreenWidth();
        // A screen of 1080 and content of 1000 give padding 40 and a divider from 40 to 1040.
        int startPadding = (screenWidth - contentWidth) / 2;
        int endPadding = startPadding + contentWidth;

        int childCount = parent.getChildCount();

        paint.setColor(dividerColor);

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin.
            int top = child.getBottom() + lp.bottomMargin;
            int bottom = top + dividerHeight;
            if (i < childCount - 1) {

                // With content as wide as the screen the padding is 0 and the gap fill is skipped.
                if (startPadding != 0) {
                    paint.setColor(gapColor);
                    gapRect.top = top;
                    gapRect.bottom = bottom;
                    c.drawRect(gapRect, paint);
                    // Restores the divider colour for the centred band drawn next.
                    paint.setColor(dividerColor);
                }
                c.drawRect(startPadding, top, endPadding, bottom, paint);
            } else {
                c.drawRect(0, top, screenWidth, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

}
