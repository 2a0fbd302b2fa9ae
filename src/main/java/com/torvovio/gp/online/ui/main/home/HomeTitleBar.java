/*
 * A RelativeLayout title bar with a tab strip and a search button that binds its children once
 * inflation finishes. It passes search clicks on to a listener set by the host, recolors the tabs
 * for each page, and centers the tab strip horizontally. setViewPager is the way in from the host,
 * and it also recomputes the strip's margin.
 */
package com.torvovio.gp.online.ui.main.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

public class HomeTitleBar extends RelativeLayout {

    @BindView(R.id.viewPagerTab)
    protected SmartTabLayout mTabLayout;
    @BindView(R.id.searchButton)
    protected ImageView mSearchButton;

    private View.OnClickListener searchListener;

    public HomeTitleBar(Context context) {
        super(context);
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so mTabLayout and mSearchButton are null
        // before this point and the setters below depend on it.
        ButterKnife.bind(this);
        StatusBarUtils.fitStatusBar(getContext(), this);
    }

    @OnClick(R.id.searchButton)
    protected void onSearchClick() {
        // Clicks made before the host sets a listener are dropped.
        if (searchListener != null) {
            searchListener.onClick(mSearchButton);
        }
    }

    public void setSearchIcon(int resId) {
        mSearchButton.setImageResource(resId);
    }

    public void setOnSearchListener(View.OnClickListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setViewPager(ViewPager viewPager) {
        mTabLayout.setViewPager(viewPager);
        updateTabMargin();
    }

    /**
     * Page 0 takes a color state list for the tab text plus its own indicator color; every other
     * page uses plain white for both.
     */
    public void setPosition(int position) {

        Resources resources = getContext().getResources();
        if (position == 0) {
            ColorStateList colorStateList = resources.getColorStateList(R.color.daily_tab_text_color);
            mTabLayout.setDefaultTabTextColor(colorStateList);
            int color = resources.getColor(R.color.color_ffe456);
            mTabLayout.setSelectedIndicatorColors(color);
        } else {
            mTabLayout.setDefaultTabTextColor(resources.getColor(R.color.white));
            int color = resources.getColor(R.color.white);
            mTabLayout.setSelectedIndicatorColors(color);
        }
    }

    private void updateTabMargin() {
        int width = ScreenUtils.getScreenWidth();
        int tabWidth = ScreenUtils.getViewWidth(mTabLayout);
        // For example, a 1080-pixel-wide screen with a 400-pixel tab strip gives (1080 - 400) / 2
        // = 340; a strip wider than the screen gives a negative margin.
        int margin = (width - tabWidth) / 2;
        ViewGroup.MarginLayoutParams tabParams = (ViewGroup.MarginLayoutParams) mTabLayout.getLayoutParams();
        tabParams.leftMargin = margin;
    }
}
