/*
 * Draws a vertical wheel of strings and turns touches into one pixel position, offset, from which
 * both drawing and the selected value are derived. Dragging changes offset directly; on release a
 * Scroller flings it, its end is rounded to a whole row, and computeScroll copies the scroller's
 * position into offset each frame. indexAt maps any wheel row, including negative or past-the-end
 * rows, to a value index, wrapping or not depending on wrapSelectorWheel.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * A wheel of text values: showCount rows are visible and the middle one is the selected value.
 * Drag or fling to turn it; it always comes to rest on a value. With wrapping on, the wheel runs
 * round from the last value to the first.
 */
public class NumberPickerView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller scroller;
    private final int itemHeight;
    private final float textSize;
    private final float selectedTextSize;

    private String[] displayValues = new String[0];
    private int showCount = 3;
    private boolean wrapSelectorWheel;
    // The wheel position in pixels: value index times item height.
    private int offset;
    private float lastY;
    private VelocityTracker velocityTracker;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        // Rows are a fixed 44dp tall; every conversion between offset and row multiplies or
        // divides by this.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFE2E2E2);
    }

    public void setDisplayValues(String[] values) {
        displayValues = values == null ? new String[0] : values;
        // A new list starts back at the first value, so an old offset cannot point past the new
        // end.
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setShowCount(int count) {
        showCount = count;
        requestLayout();
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
        invalidate();
    }

    public void setValue(int value) {
        // Stopping the scroller first keeps computeScroll from overwriting the new offset with a
        // fling still running; an out-of-range value is clamped, so 9 on a five-value list selects
        // index 4.
        scroller.forceFinished(true);
        offset = clampIndex(value) * itemHeight;
        invalidate();
    }

    public int getValue() {
        // Rounds the position to the nearest row and maps it through indexAt: with 44 px rows,
        // offset 100 gives 100/44 = 2.27, row 2; with wrapping, offset -44 gives row -1, the last
        // value.
        return indexAt(Math.round((float) offset / itemHeight));
    }

    public String getContentByCurrValue() {
        return displayValues.length == 0 ? null : displayValues[getValue()];
    }

    private int clampIndex(int index) {
        // On an empty list this gives 0, not -1, because max is applied last.
        return Math.max(0, Math.min(index, displayValues.length - 1));
    }

    /**
     * The value at a wheel row, or -1 for a row beyond the ends when not wrapping.
     */
    private int indexAt(int row) {
        int count = displayValues.length;
        if (count == 0) {
            return -1;
        }
        if (wrapSelectorWheel) {
            // Adding count after the first % makes negative rows wrap too: with 5 values, row -1
            // gives (-1 + 5) % 5 = 4 and row 7 gives 2.
            return ((row % count) + count) % count;
        }
        return row >= 0 && row < count ? row : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is exactly showCount rows plus padding, unless the parent's spec forces
        // another size through resolveSize.
        int height = itemHeight * showCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // One extra row is tried beyond each edge so partly visible rows are not dropped: a 132 px
        // view (centerY 66) at offset 88 tries rows -1 to 5, and rows with no value are skipped.
        int firstRow = (int) Math.floor((offset - centerY) / itemHeight) - 1;
        int lastRow = (int) Math.ceil((offset + centerY) / itemHeight) + 1;
        for (int row = firstRow; row <= lastRow; row++) {
            int index = indexAt(row);
            if (index < 0) {
                continue;
            }
            // Row r sits r item heights below the centre at offset 0 and the wheel moves up as
            // offset grows; at offset 88 with 44 px rows, row 2 lands exactly on the centre.
            float rowCenter = centerY + row * itemHeight - offset;
            // 1 at the centre, falling to 0 half a wheel away.
            float nearness = Math.max(0f, 1f - Math.abs(rowCenter - centerY) / (centerY + itemHeight / 2f));
            // The text size shrinks linearly from selectedTextSize at the centre to textSize one
            // row away and stays there beyond; halfway between rows it is 15.5 sp.
            textPaint.setTextSize(textSize + (selectedTextSize - textSize) * Math.max(0f, 1f - Math.abs(rowCenter - centerY) / itemHeight));
            // One colour goes to the row within half a row of the centre, the row between the
            // dividers, and the other to all other rows.
            textPaint.setColor(Math.abs(rowCenter - centerY) < itemHeight / 2f ? 0xFF333333 : 0xFF979797);
            // With centerY 66 and 44 px rows, a row one step away has nearness 1 - 44/88 = 0.5 and
            // alpha 255 × 0.65 = 165; alpha never drops below 30%.
            textPaint.setAlpha((int) (255 * (0.3f + 0.7f * nearness)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // until the glyphs' middle sits on rowCenter.
            canvas.drawText(displayValues[index], centerX, rowCenter - (fm.ascent + fm.descent) / 2f, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to show, touches are left for the parent.
        if (displayValues.length == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers getY, which raises offset and brings later values to
                // the centre.
                offset += (int) (lastY - event.getY());
                lastY = event.getY();
                if (!wrapSelectorWheel) {
                    // Without wrapping the drag stops at the first and last value: offset stays
                    // between 0 and (count - 1) × itemHeight.
                    offset = Math.max(0, Math.min(offset, (displayValues.length - 1) * itemHeight));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Negated because a downward finger gives a positive velocity but must lower
                // offset; the tracker is recycled right after, so the next gesture obtains a fresh
                // one.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // With wrapping the fling has effectively no bounds, since offset may go negative
                // or past the last row.
                int minY = wrapSelectorWheel ? Integer.MIN_VALUE : 0;
                int maxY = wrapSelectorWheel ? Integer.MAX_VALUE : (displayValues.length - 1) * itemHeight;
                scroller.fling(0, offset, 0, velocity, 0, 0, minY, maxY);
                // Come to rest on a whole row.
                int finalY = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                // A fling ending at 230 px with 44 px rows rounds to 5 × 44 = 220, which is then
                // clamped to the non-wrapping bounds.
                scroller.setFinalY(Math.max(minY, Math.min(finalY, maxY)));
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Runs each frame while the fling is animating; invalidate asks for the next frame
            // until the scroller finishes.
            offset = scroller.getCurrY();
            invalidate();
        }
    }
}
