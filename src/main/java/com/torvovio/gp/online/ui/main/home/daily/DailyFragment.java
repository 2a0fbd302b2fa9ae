/*
 * Hosts a tab strip over a pager of seven daily lists, one per day offset. initView registers for
 * events and attaches a TabPagerAdapter, built on the child fragment manager, to the pager.
 * loadDailyTabs then builds titles and DailyListFragment pages from buildDailyList and selects the
 * last tab. onHomePagerEvent, run on the main thread, steps the pager one tab left when asked, and
 * onDestroy removes the subscription made in initView.
 */
package com.torvovio.gp.online.ui.main.home.daily;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.torvovio.gp.online.base.view.BaseFragment;
import com.torvovio.gp.online.base.view.adapter.TabPagerAdapter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.HomePagerEvent;
import com.torvovio.gp.online.model.entity.DailyData;
import com.torvovio.gp.online.ui.main.home.daily.dailylist.DailyListFragment;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyFragment extends BaseFragment {

    @BindView(R.id.view_line)
    protected View mLine;

    @BindView(R.id.viewpager_tab)
    protected SmartTabLayout mSmartTabLayout;

    @BindView(R.id.viewPager)
    protected ViewPager mViewPager;

    /**
     * Holds the tab titles and child pages; it is created in initView and filled by loadDailyTabs,
     * so loadDailyTabs must not run before initView.
     */
    private TabPagerAdapter<Fragment> pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daily;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        EventBusUtils.registerSubscriber(this);

        pagerAdapter = new TabPagerAdapter<>(this.getChildFragmentManager());
        // Keeps up to two pages on each side of the current one alive rather than destroying them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);

        loadDailyTabs();

        StatusBarUtils.adjustForStatusBar(getContext(), mLine);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePagerEvent(HomePagerEvent event) {
        // An event that reports first day leaves the pager where it is.
        if (event.isFirstDay()) {
            return;
        }

        int currentItem = mViewPager.getCurrentItem();
        // Steps one tab left, clamped at index 0: from tab 3 the pager moves to tab 2, and on tab
        // 0 it stays on 0.
        if (currentItem > 0) {
            currentItem--;
        }

        mViewPager.setCurrentItem(currentItem);
    }

    public void loadDailyTabs() {
        List<Fragment> fragments = new ArrayList<>();
        List<DailyData> dailyDataList = buildDailyList();

        String[] tabTitles = new String[dailyDataList.size()];
        for (int i = 0; i < tabTitles.length; i++) {
            DailyData dailyData = dailyDataList.get(i);
            tabTitles[i] = dailyData.getTitle();
            DailyListFragment fragment = DailyListFragment.newInstance(dailyData.getDate());
            fragments.add(fragment);
        }

        // Titles and pages go in the same order, so title i belongs to page i.
        pagerAdapter.setData(tabTitles, fragments);
        pagerAdapter.notifyDataSetChanged();
        mSmartTabLayout.setViewPager(mViewPager);

        // 默认跳转到今天(7天数据中最后一个TAB列表)
        mViewPager.setCurrentItem(tabTitles.length - 1);
    }

    private List<DailyData> buildDailyList() {
        List<DailyData> dailyDataList = new ArrayList<>();
        // Counts down from 6 to 0, so index 0 carries date 6 and the last index, 6, carries date
        // 0; a page's dateId is 6 minus its tab index.
        for (int i = 6; i >= 0; i--) {
            DailyData data = new DailyData();
            data.setDate(i);
            data.setTitle(CommonUtils.getWeekdayName(getContext(), i));

            dailyDataList.add(data);
        }
        return dailyDataList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterSubscriber(this);
    }

}
