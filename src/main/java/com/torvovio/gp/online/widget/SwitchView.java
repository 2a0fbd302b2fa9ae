/*
 * Draws an animated on/off switch on a canvas and handles taps that flip it. Touch input and the
 * public setters move an integer state machine through setState, which records the previous state
 * and asks for a redraw. onDraw counts two progress values down frame by frame and keeps
 * invalidating until both reach zero. Each frame draws the coloured track, a shrinking or growing
 * off-coloured inner layer, and a shadowed white thumb whose position comes from the
 * previous-to-current state pair. onSizeChanged must run before anything is drawn, because it
 * computes every geometry field and the shadow gradient that onDraw uses.
 */
package com.torvovio.gp.online.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.torvovio.gp.online.StyleRes;

/**
 * A tap moves the switch from a resting state into the matching pressed state. The state listener
 * then normally animates it to the opposite resting state.
 */
public class SwitchView extends View {

    /**
     * The four states are numbered 1 to 4 in thumb order, from off to on. computeThumbOffset
     * relies on this order, because it classifies each transition by state minus prevState.
     */
    private static final int STATE_OFF = 1;
    private static final int STATE_OFF_PRESSED = 2;
    private static final int STATE_ON_PRESSED = 3;
    private static final int STATE_ON = 4;

    private final Paint paint;
    private final Path trackPath;
    private final Path thumbPath;
    private final RectF trackRect;
    protected float aspectRatio = 0.68f;
    protected boolean shadowEnabled;

    protected int colorPrimary;
    protected int colorPrimaryDark;
    protected int colorOff;
    protected int colorTrackBorder;
    protected int shadowColor;
    protected boolean opened;
    /**
     * Amount subtracted from both progress values on each frame, so a full animation lasts 1 / 0.1
     * = 10 frames.
     */
    protected float animSpeed = 0.1f;
    private float trackRight;
    private float leftBound;
    private float rightBound;
    private float borderGap;
    private float trackHeight;
    private float thumbRadius;
    private float thumbEndX;
    private float thumbPressedEndX;
    private float thumbStartX;
    private float thumbPressedStartX;
    private float thumbShadowOffset;
    private float minScale;
    private float centerX;
    private float centerY;

    private int state;
    private int prevState;
    /**
     * Both values count down from 1 to 0. progress drives the track colour fill, and pressProgress
     * drives the thumb movement and stretch.
     */
    private float progress, pressProgress;
    private float shadowMargin;
    /**
     * With factor 2 the curve is input^4, so progress 0.5 maps to 0.0625 and the motion starts
     * slowly and speeds up near 1.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2);

    /**
     * Set only when the view is larger than its padding; onDraw draws nothing until then.
     */
    private boolean laidOut = false;
    private RadialGradient shadowGradient;
    private View.OnClickListener clickListener;
    /**
     * The default listener completes a tap by animating to the opposite side. A replacement must
     * do the same through animateOpened or setOpened, or the view stays in a pressed state and
     * ignores further touches.
     */
    private OnStateChangeListener stateListener = new OnStateChangeListener() {
        @Override
        public void onOpened(SwitchView v) {
            animateOpened(true);
        }

        @Override
        public void onClosed(SwitchView v) {
            animateOpened(false);
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        trackPath = new Path();
        thumbPath = new Path();
        trackRect = new RectF();
        // The switch is drawn in a software layer rather than a hardware one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //obtain attrs
        TypedArray a = context.obtainStyledAttributes(attrs, StyleRes.styleable.SwitchView);
        colorPrimary = a.getColor(4, 0xff4bd763);
        colorPrimaryDark = a.getColor(5, 0xff3ac652);
        colorOff = a.getColor(2, 0xffe3e3e3);
        colorTrackBorder = a.getColor(3, 0xffbfbfbf);
        shadowColor = a.getColor(7, 0xff333333);
        aspectRatio = a.getFloat(6, 0.68f);
        shadowEnabled = a.getBoolean(0, true);
        opened = a.getBoolean(1, false);
        // Both state and prevState start at the resting state, so the first draw takes the default
        // branch and the thumb sits still.
        state = opened ? STATE_ON : STATE_OFF;
        prevState = state;
        a.recycle();
        // only fall back to the theme colors when the default colors were left unchanged
        if (colorPrimary != 0xff4bd763 || colorPrimaryDark != 0xff3ac652) return;
        // Any failure while resolving theme attributes is swallowed, and the default colours are
        // kept.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true);
                // A resolved value of 0 is treated as unset, so the colour is not replaced by a
                // fully transparent one.
                if (tv.data != 0) colorPrimary = tv.data;
                tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, tv, true);
                if (tv.data != 0) colorPrimaryDark = tv.data;
            }
        } catch (Exception e) { }
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public void setOffColors(int primary, int primaryDark) {
        setColors(primary, primaryDark, colorOff, colorTrackBorder);
    }

    public void setColors(int primary, int primaryDark, int inactive, int trackBorder) {
        setAllColors(primary, primaryDark, inactive, trackBorder, shadowColor);
    }

    public void setAllColors(int primary, int primaryDark, int inactive, int trackBorder, int shadow) {
        colorPrimary = primary;
        colorPrimaryDark = primaryDark;
        colorOff = inactive;
        colorTrackBorder = trackBorder;
        shadowColor = shadow;
        invalidate();
    }

    public void setShadow(boolean set) {
        shadowEnabled = set;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Jumps without animation. Neither progress value is reset, so unless one is still running,
     * onDraw draws the end position at once.
     */
    public void setOpened(boolean open) {
        int newState = open ? STATE_ON : STATE_OFF;
        if (newState != state) setState(newState);
    }

    public void animateOpened(boolean open) {
        int newState = open ? STATE_ON : STATE_OFF;
        // Asking for the state the view is already in does nothing.
        if (newState != state) {
            // progress restarts only when the switch actually changes side, including from the
            // pressed state of the other side. pressProgress always restarts, so the thumb slides
            // from where the transition table places it.
            if ((newState == STATE_ON && (state == STATE_OFF || state == STATE_OFF_PRESSED))
                    || (newState == STATE_OFF && (state == STATE_ON || state == STATE_ON_PRESSED))) {
                progress = 1f;
            }
            pressProgress = 1f;
            setState(newState);
        }
    }

    /**
     * Keeps the opened flag in line with the resting states. The pressed states leave it
     * unchanged.
     */
    private void setState(int state) {
        if (!opened && state == STATE_ON) opened = true;
        else if (opened && state == STATE_OFF) opened = false;
        prevState = this.state;
        this.state = state;
        // postInvalidate is used instead of invalidate, so this also works when called off the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width, the width defaults to 56dp plus horizontal padding. For example,
        // at density 2 that is 112 px plus padding, capped by the AT_MOST limit.
        if (widthMode != MeasureSpec.EXACTLY) {
            int desired = (int) (56 * getResources().getDisplayMetrics().density + 0.5f) + getPaddingLeft() + getPaddingRight();
            width = (widthMode == MeasureSpec.AT_MOST) ? Math.min(desired, width) : desired;
        }
        //height
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height follows width through aspectRatio, so a 112 px width gives (int)(112 * 0.68)
            // = 76 px plus vertical padding.
            int desired = (int) (width * aspectRatio) + getPaddingTop() + getPaddingBottom();
            height = (heightMode == MeasureSpec.AT_MOST) ? Math.min(desired, height) : desired;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        laidOut = (w > (getPaddingLeft() + getPaddingRight())) && (h > (getPaddingTop() + getPaddingBottom()));
        if (laidOut) {
            final int contentWidth = w - getPaddingLeft() - getPaddingRight();
            final int contentHeight = h - getPaddingTop() - getPaddingBottom();

            int left, top, right, bottom;
            // Fits the largest rectangle with the given aspect ratio into the content box and
            // centres it. For a 100x100 box at 0.68, 68 < 100, so dy = 32 and 16 px are trimmed
            // from the top and from the bottom.
            if (contentWidth * aspectRatio < contentHeight) {
                left = getPaddingLeft();
                right = w - getPaddingRight();
                int dy = (int) (contentHeight - contentWidth * aspectRatio);
                top = getPaddingTop() + dy / 2;
                bottom = getHeight() - getPaddingBottom() - dy / 2;
            } else {
                int dx = (int) (contentWidth - contentHeight / aspectRatio);
                left = getPaddingLeft() + dx / 2;
                right = getWidth() - getPaddingRight() - dx / 2;
                top = getPaddingTop();
                bottom = getHeight() - getPaddingBottom();
            }
            // Leaves 2 px above and below for the thumb shadow, which onDraw shifts down by this
            // same margin.
            shadowMargin = 2f;
            top += shadowMargin;
            bottom -= shadowMargin;
            final float height = bottom - top;
            centerX = (right + left) / 2f;
            centerY = (top + bottom) / 2f;
            //
            leftBound = left;
            trackRight = right;
            trackHeight = bottom - top;
            // rightBound is one track height right of the left edge, so leftBound..rightBound is
            // the square that holds the thumb in the off position.
            rightBound = left + trackHeight;
            // Worked example with a 64 px track height: thumbRadius = 30.4, thumbShadowOffset =
            // 6.08, borderGap = (32 - 30.4) * 2 = 3.2, and minScale = 1 - 3.2 / 64 = 0.95.
            thumbRadius = trackHeight / 2f * 0.95f;
            thumbShadowOffset = (thumbRadius * 0.20f);
            borderGap = (trackHeight / 2f - thumbRadius) * 2f;
            //
            thumbEndX = trackRight - trackHeight;
            thumbPressedEndX = thumbEndX - thumbShadowOffset;
            thumbStartX = left;
            thumbPressedStartX = thumbStartX + thumbShadowOffset;
            //
            minScale = 1f - borderGap / height;
            //OUTER TRACK
            trackPath.reset();
            RectF rectF = new RectF();
            rectF.top =  top;
            rectF.bottom = bottom;
            rectF.left = left;
            rectF.right = left + height;
            trackPath.arcTo(rectF, 90, 180);
            rectF.left = right - height;
            rectF.right = right;
            trackPath.arcTo(rectF, 270, 180);
            trackPath.close();
            //INNER TRACK
            trackRect.left = leftBound;
            trackRect.right = rightBound;
            trackRect.top = top + borderGap / 2f;
            trackRect.bottom = bottom - borderGap / 2f;
            //SHADOW GRADIENT
            float thumbCenterX = (rightBound + leftBound) / 2f;
            int R = (shadowColor >> 16) & 0xff, G = (shadowColor >> 8) & 0xff, B = shadowColor & 0xff;
            // Alpha stays at 80 out to 80% of the radius, then fades in steps to 0 at the edge,
            // 1.05 thumb radii from the centre.
            int[] shadowColors = new int[] {Color.argb(80, R, G, B), Color.argb(80, R, G, B),
                    Color.argb(60, R, G, B), Color.argb(45, R, G, B), Color.argb(35, R, G, B),
                    Color.argb(27, R, G, B), Color.argb(20, R, G, B), Color.argb(14, R, G, B),
                    Color.argb(9, R, G, B), Color.argb(5, R, G, B), Color.argb(2, R, G, B),
                    Color.argb(0, R, G, B)};
            float[] shadowPositions = new float[] {0, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.90f, 0.92f, 0.94f, 0.96f, 0.98f, 1.0f};
            shadowGradient = new RadialGradient(thumbCenterX, (bottom + top) / 2f, thumbRadius * 1.05f, shadowColors, shadowPositions, Shader.TileMode.CLAMP);
        }
    }

    /**
     * Rebuilds the thumb outline at the off position. The left half circle is fixed and the right
     * half moves right by thumbShadowOffset * rate, so rate 0 gives a circle and rate 1 gives a
     * pill stretched by one shadow offset.
     */
    private void updateTrackPath(final float rate) {
        thumbPath.reset();
        trackRect.left = leftBound + borderGap / 2f;
        trackRect.right = rightBound - borderGap / 2f;
        thumbPath.arcTo(trackRect, 90, 180);
        trackRect.left = leftBound + thumbShadowOffset * rate + borderGap / 2f;
        trackRect.right = rightBound + thumbShadowOffset * rate - borderGap / 2f;
        thumbPath.arcTo(trackRect, 270, 180);
        thumbPath.close();
    }

    // thumb position relative to the off position, depending on the transition between states
    private float computeThumbOffset(final float rate) {
        float thumbStart = 0f;
        // Each case moves the thumb as rate falls from 1 to 0. For example, 3 (off to on) slides
        // from thumbStartX to thumbEndX, and 2 with STATE_ON_PRESSED (off to on-pressed) slides
        // from thumbStartX to thumbPressedEndX. Transitions that stay on the off side keep the
        // thumb at thumbStartX.
        switch (state - prevState) {
            case -3:
                thumbStart = thumbStartX + (thumbEndX - thumbStartX) * rate;
                break;
            case -2:
                if (state == STATE_OFF) {
                    thumbStart = thumbStartX + (thumbPressedEndX - thumbStartX) * rate;
                } else if (state == STATE_OFF_PRESSED) {
                    thumbStart = thumbPressedStartX + (thumbEndX - thumbPressedStartX) * rate;
                }
                break;
            case -1:
                if (state == STATE_ON_PRESSED) {
                    thumbStart = thumbPressedEndX + (thumbEndX - thumbPressedEndX) * rate;
                } else if (state == STATE_OFF) {
                    thumbStart = thumbStartX;
                }
                break;
            case 1:
                if (state == STATE_OFF_PRESSED) {
                    thumbStart = thumbStartX;
                } else if (state == STATE_ON) {
                    thumbStart = thumbEndX - (thumbEndX - thumbPressedEndX) * rate;
                }
                break;
            case 2:
                if (state == STATE_ON) {
                    thumbStart = thumbEndX - (thumbEndX - thumbStartX) * rate;
                } else if (state == STATE_ON_PRESSED) {
                    thumbStart = thumbPressedEndX - (thumbPressedEndX - thumbStartX) * rate;
                }
                break;
            case 3:
                thumbStart = thumbEndX - (thumbEndX - thumbStartX) * rate;
                break;
            // A difference of 0 means no transition, so the thumb rests at its end. A pressed
            // state reaching this branch leaves thumbStart at 0.
            default:
                if (state == STATE_OFF) {
                    thumbStart = thumbStartX;
                } else if (state == STATE_ON) {
                    thumbStart = thumbEndX;
                }
                break;
        }
        // Returned relative to thumbStartX because the thumb path and the shadow gradient are both
        // built at the off position.
        return thumbStart - thumbStartX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (laidOut) {
            final boolean isOn = state == STATE_ON || state == STATE_ON_PRESSED;
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isOn ? colorPrimary : colorOff);
            canvas.drawPath(trackPath, paint);
            // Each frame advances both animations by animSpeed and clamps them at 0.
            progress -= animSpeed;
            progress = progress > 0 ? progress : 0;
            pressProgress -= animSpeed;
            pressProgress = pressProgress > 0 ? pressProgress : 0;
            float rate = interpolator.getInterpolation(progress);
            float pressRate = interpolator.getInterpolation(pressProgress);
            // When on, the off-coloured inner layer shrinks to nothing as rate falls, leaving the
            // track fully coloured. When off, it grows back to minScale, leaving a border of the
            // track colour showing around it.
            float innerRate = isOn ? rate : 1f - rate;
            float scale = innerRate * minScale;
            // Moves the scale pivot toward the right end while the inner layer is shrinking, so it
            // collapses toward the right side instead of the centre.
            float translateX = (trackRight - centerX - thumbRadius) * (isOn ? 1 - rate : rate);
            canvas.save();
            canvas.scale(scale, scale, translateX + centerX, centerY);
            paint.setColor(colorOff);
            canvas.drawPath(trackPath, paint);
            canvas.restore();
            canvas.save();
            float thumbOffset = computeThumbOffset(pressRate);
            // Shifted down by shadowMargin, so the shadow appears below the thumb.
            canvas.translate(thumbOffset, shadowMargin);
            // For pressed states the stretch rate is flipped, so the thumb stretches as it enters
            // a pressed state and relaxes again as it leaves one.
            pressRate = state == STATE_ON_PRESSED || state == STATE_OFF_PRESSED ? 1f - pressRate : pressRate;
            updateTrackPath(pressRate);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shadowGradient);
            canvas.drawPath(thumbPath, paint);
            paint.setShader(null);
            canvas.translate(0, -shadowMargin);
            // The white thumb is drawn over the shadowed shape at 84% scale, so the outer part of
            // the shadow stays visible around it.
            canvas.scale(0.84f, 0.84f, trackHeight / 2, trackHeight / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            canvas.drawPath(thumbPath, paint);
            canvas.restore();
            // The paint is reset because the shader and colour set above would otherwise carry
            // into the next frame.
            paint.reset();
            if (progress > 0 || pressProgress > 0) invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are only handled in a resting state, and only when at least one of the two
        // animations has finished.
        if ((state == STATE_ON || state == STATE_OFF) && progress * pressProgress == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Consuming ACTION_DOWN makes the view receive the rest of the gesture,
                    // including ACTION_UP.
                    return true;
                case MotionEvent.ACTION_UP:
                    prevState = state;
                    pressProgress = 1f;
                    // Entering the pressed state gives a difference of 1, so the thumb stays put
                    // until the listener moves the switch to the other resting state.
                    if (state == STATE_OFF) { setState(STATE_OFF_PRESSED); stateListener.onOpened(this); }
                    else if (state == STATE_ON) { setState(STATE_ON_PRESSED); stateListener.onClosed(this); }
                    if (clickListener != null) clickListener.onClick(this);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        this.clickListener = onClickListener;
    }

    public void setOnStateChangedListener(OnStateChangeListener listener) {
        // Null is rejected because onTouchEvent calls the state listener without checking it.
        if (listener == null) throw new IllegalArgumentException("empty listener");
        this.stateListener = listener;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState state = new SavedState(parcelable);
        // Only the opened flag is saved. Animation progress and pressed states are not kept.
        state.opened = opened;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState o = (SavedState) state;
        super.onRestoreInstanceState(o.getSuperState());
        opened = o.opened;
        // Restores straight to a resting state without animation.
        this.state = opened ? STATE_ON : STATE_OFF;
        invalidate();
    }

    public interface OnStateChangeListener {
        void onOpened(SwitchView v);
        void onClosed(SwitchView v);
    }

    //parcelable stuffs

    private static final class SavedState extends BaseSavedState {
        private boolean opened;

        SavedState(Parcelable superState) { super(superState); }

        private SavedState(Parcel in) {
            super(in);
            // The flag is stored as an int, with 1 for opened and anything else for closed.
            opened = 1 == in.readInt();
        }

        @Override public int describeContents() { return 0; }

        @Override public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(opened ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) { return new SavedState(in); }
            public SavedState[] newArray(int size) { return new SavedState[size]; }

        };
    }
}
