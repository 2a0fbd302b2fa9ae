/*
 * Two static helpers: one starts the system image picker for a result, the other renders a line of
 * text centred on a solid-colour bitmap.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.MediaStore;

/**
 * Image picking and drawing helpers.
 */
public class ImageUtil {
    // The request code PersonSetActivity.REQUEST_GALLERY expects back.
    private static final int REQUEST_GALLERY = 0x02;

    private ImageUtil() {
    }

    /**
     * Opens the gallery; the picked image comes back to the activity under REQUEST_GALLERY.
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The result comes back to the activity's onActivityResult with REQUEST_GALLERY as the
        // request code.
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * A width x height bitmap filled with bgColor, with text centred in textColor at textSize px.
     */
    public static Bitmap createTextBitmap(int width, int height, String text, int bgColor, int textColor, int textSize) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so their mean is the offset from the baseline
        // to the text's middle. With height 100, ascent -28 and descent 8, the baseline lands at
        // 50 + 10 = 60.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        // CENTER alignment makes x the horizontal middle of the drawn text.
        canvas.drawText(text, width / 2f, baseline, paint);
        return bitmap;
    }
}
