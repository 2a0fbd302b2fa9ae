/*
 * Feeds reader pages to a list as one of three page kinds, chosen by each item's page type: 0
 * shows a zoomable image, 1 a static loading layout and 2 a pay view with a recharge button. The
 * same adapter also tells Glide's list preloader which image URL each position needs, how to load
 * it and at what size, so upcoming pages are fetched before they scroll in. The tap listener,
 * recharge listener and read mode live in fields that the delegates read when a page is bound or
 * touched.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.delegate.ItemViewDelegate;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.ui.read.model.ReadPageData;
import com.torvovio.gp.online.utils.ImageLoader2;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.vn.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ReadPageAdapter extends MultiTypeAdapter<ReadPageData> implements ListPreloader.PreloadModelProvider<String>, ListPreloader.PreloadSizeProvider<String> {

    /**
     * Read when a tap happens, not when a page is bound, so a listener set after binding still
     * receives taps; while null, taps are dropped.
     */
    private ViewTapListener tapListener;
    private RechargeListener rechargeListener;
    private int readMode;

    public ReadPageAdapter(Context context, List<ReadPageData> items, int readMode) {
        super(context, items);
        addItemViewDelegate(new ImagePageDelegate());
        addItemViewDelegate(new LoadingPageDelegate());
        addItemViewDelegate(new PayPageDelegate());
        this.readMode = readMode;
    }

    /**
     * No refresh is triggered here, so the new mode reaches only image pages bound after this
     * call.
     */
    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public void setTapListener(ViewTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    @NonNull
    @Override
    public List<String> getPreloadItems(int position) {
        // A null or empty URL yields an empty list, so the preloader skips that position;
        // otherwise each position asks for exactly one image.
        String url = items.get(position).getUrl();
        return TextUtils.isEmpty(url) ? Collections.emptyList() : Collections.singletonList(url);
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(String url) {
        // Downloaded pages are loaded from disk instead of the network
        boolean isLocalFile = DownloadTaskManager.baseDir != null && url.startsWith(DownloadTaskManager.baseDir);
        // A File model makes Glide read the path from disk, while any other URL string is passed
        // through unchanged.
        return Glide.with(context).asBitmap().load(isLocalFile ? new File(url) : url);
    }

    @Nullable
    @Override
    public int[] getPreloadSize(String item, int adapterPosition, int perItemPosition) {
        // Every preload is requested at full screen width and height, whatever the item or
        // position.
        return new int[]{ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()};
    }

    public interface ViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private class ImagePageDelegate implements ItemViewDelegate<ReadPageData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_read_landscape_image_page;
        }

        @Override
        public boolean isForViewType(ReadPageData item, int position) {
            // Page types 1 and 2 go to the other two delegates, so a type other than 0, 1 or 2
            // matches none of the three.
            return item.getPageType() == 0;
        }

        @Override
        public void convert(ItemViewHolder holder, ReadPageData item, int position) {
            PhotoView imageView = (PhotoView) holder.getView(R.id.imageView);
            ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
            // The listener is set again on every bind because item views are reused, and it
            // forwards the PhotoView tap coordinates.
            imageView.setOnViewTapListener((view, x, y) -> {
                if (tapListener != null) {
                    tapListener.onViewTap(view, x, y);
                }
            });
            // A new loader is made per bind, carrying this page's progress bar and the read mode
            // current at bind time.
            new ImageLoader2(imageView, progressBar, readMode).loadPhoto(item.getUrl());
        }
    }

    private class LoadingPageDelegate implements ItemViewDelegate<ReadPageData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_read_portrait_loading_page;
        }

        @Override
        public boolean isForViewType(ReadPageData item, int position) {
            return item.getPageType() == 1;
        }

        /**
         * There is nothing to bind, because the loading layout has no per-item content.
         */
        @Override
        public void convert(ItemViewHolder holder, ReadPageData item, int position) {

        }
    }

    private class PayPageDelegate implements ItemViewDelegate<ReadPageData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_read_portrait_pay_page;
        }

        @Override
        public boolean isForViewType(ReadPageData item, int position) {
            return item.getPageType() == 2;
        }

        @Override
        public void convert(ItemViewHolder holder, ReadPageData item, int position) {
            // The root of the pay layout must be a PortraitPayItemView, or this cast throws.
            PortraitPayItemView payItemView = (PortraitPayItemView) holder.getConvertView();
            payItemView.setData(item.getPayInfo());
            payItemView.setRechargeClickListener(v -> {
                if (rechargeListener != null) {
                    // The position passed on is the one captured when this page was bound.
                    rechargeListener.onRechargeClick(position);
                }
            });
            payItemView.setOnTouchListener((v, event) -> {
                // Only ACTION_UP is acted on, and every other action passes through untouched.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (rechargeListener != null) {
                            // Delivers a copy of the release event 200 ms later.
                            MotionEvent copy = MotionEvent.obtain(event);
                            // The delayed callback needs the copy because the original event
                            // object can be recycled once dispatch returns; the Handler posts to
                            // the looper of the thread handling the touch.
                            new Handler().postDelayed(() -> rechargeListener.onRechargeTouch(copy), 200);
                        }
                        // The click is performed whether or not a recharge listener is set.
                        payItemView.performClick();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            });
        }
    }
}
