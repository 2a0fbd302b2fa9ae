/*
 * Loads one image with Glide into a given ImageView or PhotoView, shows a progress bar while bytes
 * arrive, and resizes or zooms the view once the bitmap is ready. Each load registers a progress
 * callback with MyAppGlideModule, keyed by URL, and both the success and the failure listener
 * remove it and switch from loading to image, posting that work through a main-looper handler. A
 * URL under DownloadTaskManager.baseDir is loaded as a local File and any other as a remote URL. A
 * failed load is retried while retryCount is below maxRetry; the counter belongs to the instance
 * and is never reset, so it limits retries over the whole life of the loader.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.vn.R;

import java.io.File;

public class ImageLoader2 {
    private ImageView imageView;
    private ProgressBar progressBar;
    /**
     * With retryCount starting at 0 and increasing after each retry, a failing image gets 3
     * retries, 4 attempts in all.
     */
    private final int maxRetry = 3;
    private int retryCount;
    private static final int DEFAULT_FLAG = 1;

    private Handler handler;
    /**
     * Only the value 3 changes behaviour, in loadPhoto's landscape zoom.
     */
    private int scaleMode = 0;

    public ImageLoader2(ImageView photoView, ProgressBar progressBar) {
        this.imageView = photoView;
        this.progressBar = progressBar;
        // Listener work is posted here so that view updates run on the main looper of the view's
        // context.
        handler = new Handler(photoView.getContext().getMainLooper());
        retryCount = 0;
    }

    public ImageLoader2(ImageView photoView, ProgressBar progressBar, int imageScaleMode) {
        this.imageView = photoView;
        this.progressBar = progressBar;
        handler = new Handler(photoView.getContext().getMainLooper());
        retryCount = 0;
        scaleMode = imageScaleMode;
    }

    public void load(String url) {
        // A null URL is ignored and no progress bar is shown.
        if (url == null) return;

        showLoading();

        MyAppGlideModule.addProgressListener(url, new MyAppGlideModule.ProgressCallback() {
            @Override
            public void onProgress(long progressInBytes, long sizeInBytes) {
                // Example: 512 of 2048 bytes gives 100 * 512 / 2048 = 25; multiplying first keeps
                // integer precision.
                if (progressBar != null)
                    progressBar.setProgress((int) (100 * progressInBytes / sizeInBytes));
            }

            @Override
            public float getPercent() {
                return 1.0f;
            }
        });

        try {
            // A context that is not an Activity throws ClassCastException, which is logged and the
            // load goes on; a finishing Activity stops the load here.
            if (((Activity) imageView.getContext()).isFinishing()) return;
        }catch (Exception e){
            Logger.logInfo("glide image load error:" + e.getMessage());
        }

        // When baseDir is null, every URL is treated as remote.
        boolean isLocal = DownloadTaskManager.baseDir != null ? url.startsWith(DownloadTaskManager
          .baseDir) : false;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(imageView.getContext()).asBitmap().load(isLocal ? new File(url) :
          url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap>
              target, boolean b) {
                handler.post(() -> {
                    MyAppGlideModule.removeProgressListener(url);
                    showImage();

                    Logger.logInfo("Image url = " + url);
                    Logger.logInfoWithTag("Image download failed", e + " ,RetryNum = " + retryCount);

                    if (retryCount < maxRetry) {
                        load(url);
                        retryCount++;
                    }
                });
                // Returning false lets Glide still notify the target as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap
                               resource, Object model, Target<Bitmap> target,
                             DataSource dataSource, boolean b) {

                handler.post(() -> {

                    int imgWidth = resource.getWidth();
                    int imgHeight = resource.getHeight();

                    float ratio = (float) imgHeight / (float) imgWidth;
                    int screenWidth = ScreenUtils.getScreenWidth();
                    // The view is sized to the screen width at the bitmap's aspect ratio, for
                    // example an 800x600 bitmap on a 1080 px screen gives ratio 0.75 and height
                    // 810; the new RelativeLayout params mean the view is expected to sit in a
                    // RelativeLayout.
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * ratio)));

                    MyAppGlideModule.removeProgressListener(url);
                    showImage();


                });
                return false;
            }
        }).into(imageView);
    }

    /**
     * Requires the view to be a PhotoView and, unlike load, a non-null progressBar, which is reset
     * to 0 before loading; the background is white while loading and turns dark once the bitmap
     * arrives.
     */
    public void loadPhoto(String url) {
        if (url == null) return;

        final PhotoView photoView = (PhotoView) imageView;
        photoView.setBackgroundColor(Color.parseColor("#ffffff"));
        progressBar.setProgress(0);
        showLoading();

        MyAppGlideModule.addProgressListener(url, new MyAppGlideModule.ProgressCallback() {
            @Override
            public void onProgress(long progressInBytes, long sizeInBytes) {
                if (progressBar != null)
                    progressBar.setProgress((int) (100 * progressInBytes / sizeInBytes));
            }

            @Override
            public float getPercent() {
                return 1.0f;
            }
        });
        try {
            if (((Activity) photoView.getContext()).isFinishing()) return;
        }catch (Exception e){
            Logger.logInfo("glide image load error:" + e.getMessage());
        }

        boolean isLocal = DownloadTaskManager.baseDir != null ? url.startsWith(DownloadTaskManager
          .baseDir) : false;
        RequestOptions options = new RequestOptions().placeholder(R.color.white)
          .error(R.color.white);

        Glide.with(photoView.getContext()).asBitmap().load(isLocal ?
          new File(url) : url).apply(options).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap>
              target, boolean b) {
                handler.post(() -> {
                    MyAppGlideModule.removeProgressListener(url);
                    showImage();

                    Logger.logInfo("Image url = " + url);
                    Logger.logInfoWithTag("Image download failed", e + " ,RetryNum = " + retryCount);

                    if (retryCount < maxRetry) {
                        loadPhoto(url);
                        retryCount++;
                    }
                });
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap
                               resource, Object model, Target<Bitmap> target,
                             DataSource dataSource, boolean b) {
                handler.post(() -> {

                    photoView.setBackgroundColor(Color.parseColor("#272726"));
                    int imgWidth = resource.getWidth();
                    int imgHeight = resource.getHeight();
                    int screenWidth = ScreenUtils.getScreenWidth();
                    int screenHeight = ScreenUtils.getScreenHeight();

                    // Only landscape bitmaps get an initial zoom of twice the screen width over
                    // the image width, for example 2 * 1080 / 2000 = 1.08; with scaleMode 3 the
                    // focal x is screenHeight times that scale, otherwise the zoom is anchored at
                    // 0,0, and portrait bitmaps keep PhotoView's default fit.
                    if (imgWidth > imgHeight) {
                        //把长边按比例缩小
                        float initScale = (float) screenWidth * 2 / imgWidth;

                        if (scaleMode == 3) {
                            photoView.setScale(initScale, (float) screenHeight * initScale, 0.f, false);
                        } else {
                            photoView.setScale(initScale, 0.0f, 0.0f, false);
                        }

                    }

                    MyAppGlideModule.removeProgressListener(url);
                    showImage();
                });
                return false;
            }
        }).into(photoView);
    }

    private void showLoading() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    private void showImage() {
        // Does nothing unless both views are present.
        if (progressBar == null || imageView == null) return;
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }
}
