/*
 * Static helpers that start Glide image loads into ImageView targets, each building its own
 * request options and choosing which Glide request manager owns the request. Loads started from an
 * application context are tied to the application lifecycle, while the Activity and Fragment
 * variants are tied to that screen's lifecycle. The remaining methods pause or resume one
 * context's requests and clear Glide's memory or disk cache through the application instance.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torvovio.gp.online.MainApplication;

public class ImageLoader3 {

    /**
     * Boxing the id into an Integer makes Glide treat it as a drawable resource rather than a
     * string model, and the crossfade animates from whatever the view showed before.
     */
    public static void loadResId(Context context, @DrawableRes int resId, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(Integer.valueOf(resId))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Using the application context keeps the request alive across activity changes, so it is not
     * cancelled when the calling screen is destroyed.
     */
    public static void loadUrl(Context context, String imgUrl, ImageView imageView) {

        Glide.with(context.getApplicationContext()).load(imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);

    }

    public static void loadUrlStub(Context context, String imgUrl, ImageView imageView) {

    }

    /**
     * The decode is forced to exactly placeHolderWidth by placeHolderHeight, centre-cropped and
     * stored as RGB_565 at two bytes per pixel, so a 400 by 300 target uses 240,000 bytes instead
     * of 480,000 with ARGB_8888.
     */
    public static void loadScaledImage(final Context context, String imgUrl, final ImageView
            imageView, @IntRange(from = 0, to = 100) int quality, Drawable placeHolder, int
            placeHolderWidth, int placeHolderHeight) {

        // Copied into a final local so the anonymous listener below can read it once the load
        // finishes.
        final int heightConstraint = placeHolderHeight;

        RequestOptions requestOptions = new RequestOptions()
                .encodeQuality(quality)
                .centerCrop()
                .placeholder(placeHolder)
                .override(placeHolderWidth, placeHolderHeight)
                .format(DecodeFormat.PREFER_RGB_565);

        Glide.with(context.getApplicationContext()).load(imgUrl)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide apply its usual error handling to the target.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     Target<Drawable> target, boolean
                                             isFirstResource) {
                        return false;
                    }

                    // Runs before the drawable is placed in the view, and returning false leaves
                    // that placement to Glide.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target, DataSource dataSource, boolean
                                             isFirstResource) {

                        // The layout height is made to match the requested decode height, so the
                        // view's height follows the size the bitmap was decoded at.
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = heightConstraint;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                })
                .into(imageView);



    }



    public static void loadUrlWithPlaceholder(Context context, String imgUrl, ImageView imageView,
                                              @DrawableRes int errorView) {

        // The same drawable is shown while loading and again if the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(errorView)
                .error(errorView).fitCenter().centerCrop();

        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }



    /**
     * dontAnimate turns off transitions, so the image replaces the placeholder with no fade.
     */
    public static void loadUrlDontAnimate(Context context, String imgUrl, ImageView imageView,
                                          @DrawableRes int errorView) {

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(errorView)
                .error(errorView).dontAnimate();

        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * With both caches off, every call fetches the image from its source again, even when the same
     * URL was just shown.
     */
    public static void loadUrlSkipCache(Context context, String imgUrl, ImageView imageView,
                                        @DrawableRes int errorView) {

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(errorView)
                .error(errorView)
                .skipMemoryCache(true) // Skip memory cache
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE) // Disable disk cache
                .dontAnimate();

        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadUrlWithCacheStrategy(Context context, String imgUrl, ImageView
            imageView,
                                                com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy) {

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(cacheStrategy).centerCrop().fitCenter();

        Glide.with(context.getApplicationContext()).load(imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Bound to the activity's lifecycle, so Glide pauses the request when the activity stops and
     * clears it when the activity is destroyed.
     */
    public static void loadUrlForActivity(Activity activity, String imgUrl, ImageView imageView) {
        Glide.with(activity).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * Same as the activity variant, but the request follows the support fragment's lifecycle.
     */
    public static void loadUrlForFragment(Fragment fragment, String imgUrl, ImageView imageView) {
        Glide.with(fragment).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * DiskCacheStrategy.ALL keeps both the original download and the resized result on disk, so a
     * later load at the same size needs neither a fetch nor a resize.
     */
    public static void loadUrlResized(Context context, String imgUrl, ImageView imageView, int
            maxWidth, int maxHeight) {

        RequestOptions requestOptions = new RequestOptions()
                .override(maxWidth, maxHeight)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        Glide.with(context.getApplicationContext()).load(imgUrl)
                .apply(requestOptions)
                .into(imageView);

    }

    /**
     * Pauses only the requests owned by the request manager for this context, so loads started
     * here from the application context are not paused when an activity is passed.
     */
    public static void pauseLoading(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * Resumes the requests that the matching pauseLoading call held back on the same context's
     * request manager.
     */
    public static void resumeLoading(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * The scale type is set before the load so the placeholder and error drawables are stretched
     * to fill the view as well.
     */
    public static void loadUrlFitXy(Context context, String imgUrl, ImageView imageView, @DrawableRes int placeHolder, @DrawableRes int errorHolder) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeHolder)
                .error(errorHolder);

        // With a null context no request starts, but the FIT_XY scale type above has already been
        // applied.
        if (context != null) {
            Glide.with(context.getApplicationContext()).load(imgUrl)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    public static void loadUrlForActivityWithPlaceholders(Activity activity, String imgUrl, ImageView imageView,
                                           @DrawableRes int placeHolder, @DrawableRes int errorHolder) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeHolder)
                .error(errorHolder);

        Glide.with(activity).load(imgUrl).apply(requestOptions).into(imageView);
    }


    public static void loadUrlForFragmentWithPlaceholders(Fragment fragment, String imgUrl, ImageView imageView,
                                                          @DrawableRes int placeHolder, @DrawableRes int errorHolder) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeHolder)
                .error(errorHolder);

        Glide.with(fragment).load(imgUrl).apply(requestOptions).into(imageView);
    }


    /**
     * Glide expects memory clearing on the main thread, so calls from any other thread are skipped
     * without an error.
     */
    public static void clearMemoryCache() {
        try {
            // only run on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(MainApplication.getInstance()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide expects disk clearing on a background thread; a call from the main thread throws, and
     * the exception is printed here without clearing anything.
     */
    public static void clearDiskCache() {
        try {
            // Any exception is caught and printed, so the caller never sees a failure.
            Glide.get(MainApplication.getInstance()).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
