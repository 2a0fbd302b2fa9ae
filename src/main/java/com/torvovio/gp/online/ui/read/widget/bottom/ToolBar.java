/*
 * Tool bar offering download, favorite and share actions through a ToolBarListener. It also shows
 * the favorite state and keeps cached animators that slide the bar by changing its vertical
 * translation.
 */
package com.torvovio.gp.online.ui.read.widget.bottom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.vn.R;

/**
 * 阅读页面工具bar，包括喜爱，下载，分享
 */
public class ToolBar extends LinearLayout implements BarHeightProvider {

    @BindView(R.id.favoriteIcon)
    protected ImageView mFavoriteImage;

    @BindView(R.id.favoriteText)
    protected TextView mFavoriteText;

    @BindView(R.id.shareContainer)
    protected LinearLayout mLayoutShare;

    private ToolBarListener listener;

    /**
     * Both animators are built lazily on first request and then reused, so their start and end
     * values stay those computed at that first call.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;


    public ToolBar(Context context) {
        super(context);
    }

    public ToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBar(Context context, @Nullable AttributeSet attrs, int theme) {
        super(context, attrs, theme);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public float getBarHeight() {
        return getResources().getDimension(R.dimen.read_bottom_tool_height);
    }

    @OnClick({R.id.downloadContainer, R.id.favoriteContainer, R.id.shareContainer})
    protected void onClick(View btn) {
        // Ignores the click when no listener is set; the view id selects which callback runs.
        if (btn != null && listener != null) {
            switch (btn.getId()) {
                case R.id.downloadContainer:
                    listener.onDownloadClick();
                    break;
                case R.id.favoriteContainer:
                    listener.onFavoriteClick();
                    break;
                case R.id.shareContainer:
                    listener.onShareClick();
                    break;
            }
        }
    }

    public void setClickListener(ToolBarListener listener) {
        this.listener = listener;
    }

    public void setShareVisible(int visibility) {
        mLayoutShare.setVisibility(visibility);
    }

    public void setFavorite(boolean isFavorite) {
        mFavoriteImage.setSelected(isFavorite);
        // Marks the icon selected for a favorite and picks the matching label string.
        mFavoriteText.setText(isFavorite ? R.string.detail_item_collectioned : R.string.detail_item_collection);
    }

    public ObjectAnimator getDismissAnimator() {
        if(dismissAnimator == null) {
            // Moves from the translation at creation time to minus the bar height; a 48 px bar
            // starting at 0 ends at -48, shifted up by its own height.
            dismissAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, getTranslationY(), getBarHeight() * -1);
        }
        return dismissAnimator;
    }

    public ObjectAnimator getShowAnimator() {
        if(showAnimator == null) {
            // Returns the bar from its translation at creation time to 0, its laid-out position.
            showAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, getTranslationY(), 0);
        }
        return showAnimator;
    }

    public interface ToolBarListener {
        void onShareClick();

        void onFavoriteClick();

        void onDownloadClick();
    }
}
