/*
 * Feeds a list of ReadPageData into a multi-type recycler adapter and picks one of three layouts
 * by pageType: 0 draws the page image, 1 shows a loading layout and 2 shows a pay view. The same
 * adapter serves Glide's ListPreloader as both model provider and size provider. The preloader
 * asks it for each position's url and for the pixel size recorded from the first image page drawn.
 * Pay pages forward recharge clicks and delayed touch-up events to the listener passed to
 * setPayListener.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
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

public class ReadPageAdapter2 extends MultiTypeAdapter<ReadPageData> implements ListPreloader.PreloadModelProvider<String>, ListPreloader.PreloadSizeProvider<String> {

    /**
     * Width and height of an image page, written by ImagePageDelegate's pre-draw listener and read
     * by getPreloadSize; null until some image page has been drawn.
     */
    private int[] imageSize;
    private RechargeListener listener;


    /**
     * Registers one delegate per pageType value 0, 1 and 2; an item with any other pageType is
     * claimed by none of them.
     */
    public ReadPageAdapter2(Context context, List<ReadPageData> data) {
        super(context, data);
        addItemViewDelegate(new ImagePageDelegate());
        addItemViewDelegate(new LoadingPageDelegate());
        addItemViewDelegate(new PayPageDelegate());
    }

    @NonNull
    @Override
    public List<String> getPreloadItems(int i) {
        String url = items.get(i).getUrl();
        // Gives at most one model per position: the page url, or none when the url is null or
        // empty, so the preloader skips that page.
        return TextUtils.isEmpty(url) ? Collections.emptyList() : Collections.singletonList(url);
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(String item) {
        boolean needAuth;
        //已下载到本地的图片从文件加载
        needAuth = DownloadTaskManager.baseDir == null ? false : item.startsWith(DownloadTaskManager.baseDir);
        return Glide
                .with(context)
                .asBitmap()
                .load(needAuth ? new File(item) : item);
    }

    @Nullable
    @Override
    public int[] getPreloadSize(String item, int adapterPosition, int perItemPosition) {
        return imageSize;
    }




    private class ImagePageDelegate implements ItemViewDelegate<ReadPageData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_read_portrait_image_page;
        }

        @Override
        public boolean isForViewType(ReadPageData item, int position) {
            return item.getPageType() == 0;
        }

        @Override
        public void convert(ItemViewHolder holder, ReadPageData readPageData, final int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.imageView);
            // Makes the image slot as tall as the screen is wide.
            imageView.getLayoutParams().height = ScreenUtils.getScreenWidth();
            ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
            new ImageLoader2(imageView, progressBar).load(readPageData.getUrl());
            // A one-shot listener is attached only while no size is known; later binds skip it.
            if(imageSize == null) {
                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Checked again because several binds can attach listeners before any draw
                        // happens; the first to run records the size and the rest leave it alone.
                        if(imageSize == null) {
                            imageSize = new int[]{imageView.getWidth(), imageView.getHeight()};
                        }

                        // Detaches after one pass so the size is not re-read on every frame;
                        // returning true lets the draw go ahead.
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                        return true;
                    }
                });
            }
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

        @Override
        public void convert(ItemViewHolder holder, ReadPageData readPageData, final int position) {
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
        public void convert(ItemViewHolder holder, ReadPageData readPageData, final int position) {
            // The pay layout's root view must be a PortraitPayItemView, or this cast throws
            // ClassCastException.
            final PortraitPayItemView view = (PortraitPayItemView) holder.getConvertView();
            view.setData(readPageData.getPayInfo());
            view.setRechargeClickListener(rechargeView -> {
                if (listener != null) {
                    listener.onRechargeClick(position);
                }
            });

            view.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if(listener != null) {
                            // The copy stays valid for the callback 200 ms later, after the
                            // framework is done with the original event.
                            final MotionEvent upEvent = MotionEvent.obtain(event);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRechargeTouch(upEvent);
                                }
                            }, 200);
                        }
                        // Runs the view's click handling on every touch-up, whether or not a
                        // listener is set.
                        view.performClick();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still receives it.
                return false;
            });
        }

    }

    public void setPayListener(RechargeListener listener) {
        this.listener = listener;
    }
}
