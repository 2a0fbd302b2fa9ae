/*
 * Ring-shaped progress view: the constructor reads colours, widths and start angle from styled
 * attributes, onDraw paints a full-circle track and then an arc of progressAngle over it, and
 * setProgress turns a 0-1 fraction into that angle. animateProgress drives the same setter through
 * an ObjectAnimator on the "progress" property, so every frame goes through setProgress and
 * invalidate.
 */
package com.torvovio.gp.online.widget.TaskView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.torvovio.gp.online.StyleRes;
import com.torvovio.gp.vn.R;

/**
 * 旋转进度条
 * */
public class CircularProgressView extends View{
    public final static String PROGRESS = "progress";

    /**
     * Negative, so the arc sweeps counterclockwise from startAngle; a progress of 0.25 gives a
     * sweep of -90 degrees, and getProgress divides back, so -180 returns 0.5.
     */
    public final static int FULL_ANGLE = -360;

    protected final Paint paint;
    protected final RectF arcBounds;

    /**
     * ring color
     */
    protected int ringColor;
    /**
     * track color
     */
    protected int trackColor;

    /**
     * width of strok
     */
    protected int strokeWidth;

    /**
     * the width of ring
     */
    protected int ringWidth;

    /**
     * angle start
     */
    protected int startAngle;

    /**
     * ring sweep angle
     */
    protected float progressAngle;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, StyleRes.styleable.CircularProgressView);
        // Attributes are read by fixed index into the styleable array, so that array's order must
        // match these indices.
        ringColor = typedArray.getColor(7, this.getResources().getColor(R.color.colorAccent));
        trackColor = typedArray.getColor(5, this.getResources().getColor(R.color.white));
        startAngle = typedArray.getInteger(9, -90);
        ringWidth = (int) typedArray.getDimension(8, dpToPx(7));
        strokeWidth = (int) typedArray.getDimension(6, dpToPx(3));
        typedArray.recycle();
        progressAngle = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        arcBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Worked example on a 200x100 canvas with ringWidth 20: r = 50 - 10 = 40, cx = 60, cy =
        // 10, and the inset bounds below become 70,20 to 130,80, a 60-pixel circle centred in the
        // view; the sums use int division before the float assignment.
        float r = Math.min(canvas.getHeight(), canvas.getWidth()) / 2 - ringWidth / 2;
        float cx = (canvas.getWidth() - r * 2f) / 2;
        float cy = (canvas.getHeight() - r * 2f) / 2;

        int halfRingWidth = ringWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds.set(cx + halfRingWidth, cy + halfRingWidth, cx + r * 2f - halfRingWidth, cy + r * 2f - halfRingWidth);
        paint.setColor(trackColor);
        canvas.drawArc(arcBounds, 0, 360, false, paint);


        // The track is drawn with strokeWidth and the ring with ringWidth on the same bounds, so
        // with the defaults the ring is thicker than the track.
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        canvas.drawArc(arcBounds, startAngle, progressAngle, false, paint);
    }

    private float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public float getProgress() {
        return progressAngle / FULL_ANGLE;
    }

    @Keep
    public void setProgress(float progress) {
        progressAngle = FULL_ANGLE * progress;
        invalidate();
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidate();
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
    }

    public int getRingWidth() {
        return ringWidth;
    }

    public void animateProgress(float target, boolean animate) {

        AnimatorSet animatorSet = new AnimatorSet();

        // Each run starts from 0, not from the current progress, so the ring restarts from empty.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, PROGRESS, 0, target);
        // With animate false the duration is 0 and the ring jumps straight to target.
        animator.setDuration(animate ? 500 : 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(animator);
        animatorSet.start();
    }
}
