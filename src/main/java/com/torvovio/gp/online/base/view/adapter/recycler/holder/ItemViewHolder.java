/*
 * Wraps one inflated row and looks up its child views by id, keeping each lookup in a sparse array
 * so rebinding the row does not search the view tree again. Every setter goes through getView,
 * casts the result to the widget type it needs and returns the holder itself, so a bind step can
 * chain several setters in one expression.
 */
package com.torvovio.gp.online.base.view.adapter.recycler.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * RecyclerView holder that caches the row's child views by id.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to child view, filled lazily by getView and never cleared for the life of
     * the holder.
     */
    private SparseArray<View> views;
    private View convertView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
        this.views = new SparseArray<>();
    }

    public static ItemViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // without being added to it, since RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails only at the caller's assignment;
     * for example, setText on the id of an ImageView throws ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing id leaves null both in the cache and in the result, so the next call searches
        // again and the setters throw NullPointerException.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ItemViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ItemViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ItemViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hiding uses GONE rather than INVISIBLE, so the hidden view gives up its space in the
        // row's layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ItemViewHolder setChecked(int viewId, boolean checked) {
        // The target only needs to implement Checkable, so CheckBox, Switch or any custom
        // checkable view works here.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * Sets the progress drawable of a ProgressBar.
     */
    public ItemViewHolder setDrawable(int viewId, Drawable drawable) {
        ProgressBar view = getView(viewId);
        view.setProgressDrawable(drawable);
        return this;
    }

    /**
     * Max is set before progress, since ProgressBar clamps progress to the current max.
     */
    public ItemViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ItemViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
