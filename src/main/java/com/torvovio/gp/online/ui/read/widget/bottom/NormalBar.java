/*
 * Bottom reading bar with four tappable containers; once the layout is inflated and bound, each
 * tap is routed to its own NormalBarListener callback.
 */
package com.torvovio.gp.online.ui.read.widget.bottom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.vn.R;

/**
 * 阅读页面底bar，正常的bar；包括目录，进度，评论，设置
 */
public class NormalBar extends LinearLayout implements BarHeightProvider {

    /**
     * Optional; with no listener set, taps on the bar do nothing.
     */
    private NormalBarListener listener;

    public NormalBar(Context context) {
        super(context);
    }

    public NormalBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalBar(Context context, @Nullable AttributeSet attrs, int theme) {
        super(context, attrs, theme);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Click handlers are attached here, so they exist only when the bar is inflated from XML;
        // a bar built with a constructor alone never gets them.
        ButterKnife.bind(this);
    }

    public void setClickListener(NormalBarListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.directoryContainer)
    protected void onDirectoryClick() {
        if (listener != null) {
            listener.onDirectoryClick2();
        }
    }

    @OnClick(R.id.progressContainer)
    protected void onProgressClick() {
        if (listener != null) {
            listener.onProgressClick2();
        }
    }

    @OnClick(R.id.commentContainer)
    protected void onCommentClick() {
        if (listener != null) {
            listener.onCommentClick2();
        }
    }

    @OnClick(R.id.settingContainer)
    protected void onSettingClick() {
        if (listener != null) {
            listener.onSettingClick2();
        }
    }

    @Override
    public float getBarHeight() {
        // Height comes from a dimension resource, already converted to pixels for the screen
        // density.
        return getResources().getDimension(R.dimen.read_bottom_normal_height);
    }

    public interface NormalBarListener {
        void onDirectoryClick2();

        void onProgressClick2();

        void onCommentClick2();

        void onSettingClick2();
    }
}
