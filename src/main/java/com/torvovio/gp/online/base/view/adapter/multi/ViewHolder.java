/*
 * Wraps one inflated list row, caching its child views by id and offering chainable setters for
 * text, images, colors, visibility, progress, ratings, tags, checked state and listeners. The
 * holder stores itself in the row's tag so a recycled row leads back to it, and each setter finds
 * its child through the id cache before changing it. MultiTypeAdapter and get update position
 * directly when a row is reused.
 */
package com.torvovio.gp.online.base.view.adapter.multi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * ViewHolder
 */
public class ViewHolder {

    private Context context;
    /**
     * Child views by id, filled lazily by getView so each id normally costs one findViewById per
     * holder.
     */
    private SparseArray<View> views;

    private View convertView;

    /**
     * Protected, which also gives package access, so MultiTypeAdapter can set both directly when
     * creating or reusing a holder.
     */
    protected int position;
    protected int layoutId;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        this.context = context;
        this.convertView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        // Storing the holder in the tag is what lets get and MultiTypeAdapter.getView recover it
        // from a recycled convertView.
        convertView.setTag(this);
    }

    /**
     * 添加item时,如果不复用则实例化，如果复用则使用原convertView
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId    item的布局文件id
     * @param position    adapter中的item位置
     * @return
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        // Same create-or-reuse logic as MultiTypeAdapter.getView, but without the
        // onViewHolderCreated hook.
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the row is stored as null, and since null reads as a miss the lookup
        // repeats on each call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast decided by the caller's target type, so asking for a TextView at an
        // ImageView's id throws ClassCastException at the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 设置TextView的text
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText2(int viewId, String text) {
        // Like the other setters it returns this, so calls chain, for example
        // setText2(...).setVisible(...).
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片(按照资源id)
     *
     * @param viewId
     * @param resId
     * @return
     */
    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 为ImageView设置图片(按照Bitmap)
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 为ImageView设置图片（按照Drawable）
     *
     * @param viewId
     * @param drawable
     * @return
     */
    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置对应控件的背景颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public ViewHolder setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置对应控件的背景
     *
     * @param viewId
     * @param backgroundRes
     * @return
     */
    public ViewHolder setBackgroundResource2(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param viewId
     * @param textColor
     * @return
     */
    public ViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Resolves the color resource through the holder's context first, unlike setTextColor2,
        // which takes a ready color value.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha2(int viewId, float value) {
        // View.setAlpha exists from API 11; older systems get the same look from a zero-length
        // AlphaAnimation whose fillAfter keeps the alpha applied.
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Add links to a TextView.
     * @param viewId TextView viewId
     * @return ViewHolder
     */
    public ViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL asks Linkify to detect every pattern kind it supports in the text the view
        // holds now.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // Applies the same typeface to every id given; with no ids it does nothing.
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is ORed in so flags already on the paint are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置progress
     *
     * @param viewId
     * @param progress
     * @return
     */
    public ViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条的progress与max
     *
     * @param viewId
     * @param progress
     * @param max
     * @return
     */
    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set first because ProgressBar clamps progress to the current max: with max 100,
        // progress 150 set before a max of 200 would stay at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条的max
     *
     * @param viewId
     * @param max
     * @return
     */
    public ViewHolder setMax2(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置RatingBar当前星数
     *
     * @param viewId
     * @param rating
     * @return
     */
    public ViewHolder setRating2(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置RatingBar当前星数与最大星数
     *
     * @param viewId
     * @param rating
     * @param max
     * @return
     */
    public ViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max is set before the rating, in the same order as setProgressWithMax, since the rating
        // is applied against the current max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置view的tag
     *
     * @param viewId
     * @param tag
     * @return
     */
    public ViewHolder setTag2(int viewId, Object tag) {
        View view = getView(viewId);
        // Uses the child's plain tag; findViewById also matches the row itself, so passing the
        // row's own id here would overwrite the stored holder.
        view.setTag(tag);
        return this;
    }

    /**
     * set view's tag for a specified key
     *
     * @param viewId
     * @param key
     * @param tag
     * @return
     */
    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // Android requires the key to be an application resource id; any other int makes setTag
        // throw IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置Checked状态
     *
     * @param viewId
     * @param checked
     * @return
     */
    public ViewHolder setChecked2(int viewId, boolean checked) {
        // Cast to the Checkable interface, so any checkable view works, such as a CheckBox.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 添加点击事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // Replaces any click listener already on the view and makes it clickable; a recycled row
        // keeps the previous row's listener until this runs again.
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 添加触摸事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 添加长按事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        // As with the other listener setters, the new listener replaces the one left from the row
        // this view showed before.
        view.setOnLongClickListener(listener);
        return this;
    }
}
