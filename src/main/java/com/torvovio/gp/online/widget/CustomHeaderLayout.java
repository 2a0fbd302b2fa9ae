/*
 * Pull-to-refresh header built from two image views. While the header is dragged, one view shows
 * an image chosen from the drag ratio. The state callback shows that view in PullDownToRefresh and
 * swaps to the frame-animation view in ReleaseToRefresh; other states leave visibility as it is. b
 * starts the frame animation, and the a method taking a boolean stops it and returns 200.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新Header
 **/
public class CustomHeaderLayout extends LinearLayout implements e {

    private ImageView arrowView;
    private ImageView loadingView;
    private AnimationDrawable mLoadingAnimation;

    public CustomHeaderLayout(Context context) {
        this(context, null);
    }

    public CustomHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
        arrowView = new ImageView(context);
        loadingView = new ImageView(context);
        loadingView.setImageResource(R.drawable.anim_header_loading);
        // The cast requires anim_header_loading to be an animation-list drawable; any other
        // drawable throws ClassCastException while constructing the header.
        mLoadingAnimation = (AnimationDrawable) loadingView.getDrawable();

        // Both children get the same fixed pixel size and sit side by side in this horizontal
        // LinearLayout; until the first handled state change both are visible and arrowView has no
        // image.
        addView(loadingView, 358, 74);
        addView(arrowView, 358, 74);

        setMinimumHeight(110);
    }

    /**
     * 按拉动比例切换图片
     */
    @Override
    public void a(float percent, int offset, int height, int maxDragHeight) {
        //拉动翻译
        if (percent < 0.6) {
            // Thresholds on percent: below 0.6 the first image, below 0.7 the second, below 0.8
            // the third, otherwise the header image; e.g. percent 0.65 loads img_translate_two.
            // The image is loaded again on each call, even when the band has not changed.
            ImageLoader3.loadResId(getContext(), R.drawable.img_translate_one, arrowView);
        } else if (percent < 0.7) {
            ImageLoader3.loadResId(getContext(), R.drawable.img_translate_two, arrowView);
        } else if (percent < 0.8) {
            ImageLoader3.loadResId(getContext(), R.drawable.img_translate_three, arrowView);
        } else {
            ImageLoader3.loadResId(getContext(), R.drawable.img_header_one, arrowView);
        }
    }

    @Override
    public void b_(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void a_(h refreshLayout, int height, int maxDragHeight) {


    }

    /**
     * 状态改变时回调
     */
    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {

        // After ReleaseToRefresh the loading view stays visible through later states until the
        // next PullDownToRefresh switches back.
        switch (newState) {
            //下拉状态
            case PullDownToRefresh:
                arrowView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                loadingView.setVisibility(VISIBLE);
                arrowView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取真实视图(必须返回，不能为null)
     */
    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * 获取变换方式（必须指定一个：平移、拉伸、固定、全屏）
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first color is used, as the background; a null or empty array leaves the
        // background unchanged.
        if (colors != null && colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    @Override
    public void a(@NonNull g refreshKernel, int i, int i1) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(float percent, int i, int i1) {

    }

    @Override
    public void b(@NonNull h refreshLayout, int height, int maxDragHeight) {
        mLoadingAnimation.start();
    }

    @Override
    public int a(@NonNull h refreshLayout, boolean success) {
        // Stopping is skipped when the animation is not running, e.g. when start was never called.
        if (mLoadingAnimation.isRunning()) {
            mLoadingAnimation.stop();
        }
        return 200;
    }
}
