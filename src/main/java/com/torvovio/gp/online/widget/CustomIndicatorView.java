/*
 * Draws indicatorNum circles with a 3 dp radius in one centred row, and onMeasure sizes the view
 * from that count. Callers set the count with setIndicatorNum and move the highlight with
 * setIndicatorSelected. An index outside 0 to count-1 leaves every dot faded.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of page dots; the selected page's dot is drawn solid, the others faded.
 */
public class CustomIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int indicatorNum;
    private int selected;

    public CustomIndicatorView(Context context) {
        this(context, null);
    }

    public CustomIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // The gap between dots is three radii.
        spacing = radius * 3;
    }

    public void setIndicatorNum(int num) {
        indicatorNum = num;
        // The measured width depends on the count, so a new count needs a layout as well as a
        // redraw; a new selection only changes colours.
        requestLayout();
        invalidate();
    }

    public void setIndicatorSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At a radius of 6 px, four dots need 4 × 12 + 3 × 18 = 102 px plus padding. With zero
        // dots the max keeps the gap count at 0, leaving only the padding.
        int width = (int) (indicatorNum * radius * 2 + Math.max(0, indicatorNum - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowWidth = indicatorNum * radius * 2 + Math.max(0, indicatorNum - 1) * spacing;
        // Centres the row in the full view width and starts at the first dot's centre, one radius
        // in.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < indicatorNum; i++) {
            // 0x80FFFFFF is white at half alpha.
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + spacing;
        }
    }
}
