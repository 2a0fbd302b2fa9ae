/*
 * Title bar holding the tab strip for the rank pager and a back icon that finishes the top
 * activity through ActivityStack. After inflation it pads itself for the status bar and binds its
 * views. setViewPager then links the tabs to the pager and computes a left margin for the strip
 * from the first two tab widths and the screen width.
 */
package com.torvovio.gp.online.ui.rank;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.utils.ActivityStack;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

public class RankTitleBar extends RelativeLayout {

    protected @BindView(R.id.viewPagerTab) SmartTabLayout mTabLayout;

    public RankTitleBar(Context context) {
        super(context);
    }

    public RankTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        StatusBarUtils.applyStatusBarPadding(getContext(), this);
        // Binding happens here because the child views exist only once inflation has finished.
        ButterKnife.bind(this);
    }

    public void setViewPager(ViewPager viewPager) {
        mTabLayout.setViewPager(viewPager);
        // Centering runs after the pager is attached, since it reads the tabs at index 0 and 1.
        centerTabLayout();
    }

    @OnClick(R.id.left_icon)
    public void onBackClick(View v) {
        ActivityStack.getInstance().finishTop();
    }

    private void centerTabLayout() {
        View first = mTabLayout.getTabAt(0);
        View second = mTabLayout.getTabAt(1);

        int firstWidth = ScreenUtils.getViewWidth(first);
        int secondWidth = ScreenUtils.getViewWidth(second);

        // Puts the second tab's centre at the screen centre: on a 1080-wide screen, with a second
        // tab 200 wide and a first tab 150 wide, the margin is 540 - 100 - 150 = 290.
        int distance = ScreenUtils.getScreenWidth() / 2 - secondWidth / 2 - firstWidth;
        MarginLayoutParams params = (MarginLayoutParams) mTabLayout.getLayoutParams();
        params.leftMargin = distance;
    }
}
