/*
 * Hooks a pre-draw listener on the root view so each frame begins with capture(): the whole window
 * is drawn, shifted and scaled, into a small bitmap aligned with this view, blurred in place
 * through the pixels and buffer arrays, and then onDraw stretches that bitmap over the view. The
 * capturing flag makes this view skip itself during the capture, and a hash of the blurred pixels
 * decides whether this view must be redrawn. The bitmap and both arrays are reused until the size
 * changes.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows a blurred copy of whatever the window draws behind it, redrawn before every frame. The
 * window is drawn into a bitmap at a quarter of the size, blurred with a box blur and stretched
 * back over this view. A radius of 0 shows nothing.
 */
public class RealTimeBlurView extends View {
    private static final int DOWNSAMPLE = 4;

    private float blurRadius;
    private Bitmap bitmap;
    private int[] pixels;
    private int[] buffer;
    // True while the window is being drawn into the bitmap, so this view leaves itself out.
    private boolean capturing;
    private final int[] location = new int[2];
    private final int[] decorLocation = new int[2];
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int lastHash;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        if (blurRadius > 0 && isShown()) {
            capture();
        }
        // Returning true lets the frame go ahead; capture only refreshes the bitmap it will draw.
        return true;
    };

    public RealTimeBlurView(Context context) {
        this(context, null);
    }

    public RealTimeBlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurRadius(float radius) {
        if (blurRadius != radius) {
            blurRadius = radius;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on the root's observer so the capture runs before every frame of the window,
        // not only when this view changes.
        getRootView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getRootView().getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    private void capture() {
        // A 1080 × 600 view gives a 270 × 150 bitmap; the max of 1 keeps a view narrower than four
        // pixels from asking for a zero-size bitmap, which createBitmap rejects.
        int width = Math.max(1, getWidth() / DOWNSAMPLE);
        int height = Math.max(1, getHeight() / DOWNSAMPLE);
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels = new int[width * height];
            buffer = new int[width * height];
        }
        View decor = getRootView();
        decor.getLocationOnScreen(decorLocation);
        getLocationOnScreen(location);
        // Clears the last frame, so areas the window leaves transparent do not keep old pixels.
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        // The translation follows the scale, so it is in full-size units: a view 200 px below the
        // window's top shifts the window up 200 px, 50 bitmap pixels, and the bitmap's top-left
        // matches this view's.
        canvas.translate(decorLocation[0] - location[0], decorLocation[1] - location[1]);
        capturing = true;
        try {
            decor.draw(canvas);
        } catch (IllegalArgumentException e) {
            // A software canvas cannot draw hardware bitmaps (Android 8+); this frame shows no
            // blur.
            bitmap.eraseColor(0);
            return;
        } finally {
            capturing = false;
        }
        // The radius shrinks with the bitmap but stays at least 1: blurRadius 20 gives a radius of
        // 5, an 11-pixel window.
        boxBlur(width, height, Math.max(1, (int) (blurRadius / DOWNSAMPLE)));
        // Redraws only when the blur changed, so this view's own redraw does not start another.
        int hash = java.util.Arrays.hashCode(pixels);
        if (hash != lastHash) {
            lastHash = hash;
            invalidate();
        }
    }

    /**
     * Two passes of a box blur, horizontal then vertical, on the bitmap's pixels.
     */
    private void boxBlur(int width, int height, int radius) {
        // The horizontal pass writes into buffer and the vertical pass reads buffer back into
        // pixels, so the result ends in pixels without a copy.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurPass(pixels, buffer, width, height, radius, 1, width);
        // For the vertical pass a line is a column: height pixels long, width lines, neighbours
        // width apart and columns one apart.
        blurPass(buffer, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each pixel with its neighbours along one direction. length is the number of pixels
     * in a line, step the distance between neighbours, lineStep the distance between lines.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges and n counts what is left, so with radius 5 the
                // first pixel averages 6 pixels, not 11.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    // The unsigned shift keeps alpha positive; each channel is averaged on its own
                    // and each average is at most 255, so repacking cannot spill into the next
                    // channel.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // While capturing, the whole draw, background included, is skipped, so the old blur is not
        // drawn into the new capture.
        if (!capturing) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurRadius > 0 && bitmap != null) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(0, 0, getWidth(), getHeight());
            // The paint's bitmap filtering smooths the quarter-size bitmap as it is stretched back
            // to full size.
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
    }
}
