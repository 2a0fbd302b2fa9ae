/*
 * Hosts a two-page ViewPager (daily page at index 0, commend page at index 1) under a
 * HomeTitleBar, and sets the bar's visibility and search icon from HomeTitleEvent codes that
 * arrive over the event bus. The codes come from two places: this fragment's page change listener,
 * which picks one from the current page and titleVisible, and the commend page's scroll listener,
 * which posts 1 or 0. A HomePagerEvent whose isFirstDay is true switches to the commend page and
 * scrolls it to the top. The fragment registers with the bus in initView and unregisters in
 * onDestroy.
 */
package com.torvovio.gp.online.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.torvovio.gp.online.base.view.BaseFragment;
import com.torvovio.gp.online.base.view.adapter.TabPagerAdapter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.HomePagerEvent;
import com.torvovio.gp.online.event.entity.HomeTitleEvent;
import com.torvovio.gp.online.ui.main.home.commend.CommendFragment;
import com.torvovio.gp.online.ui.main.home.daily.DailyFragment;
import com.torvovio.gp.online.ui.search.SearchActivity;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    protected ViewPager mViewPager;
    @BindView(R.id.titleBar)
    protected HomeTitleBar mTitleBar;
    /**
     * Kept so selectCommendPage can reach the commend page; it stays null until initViewPager
     * runs.
     */
    private CommendFragment commendFragment;
    /**
     * Starts true; only onTitleEvent changes it, and the page listener reads it to choose which
     * code to post.
     */
    private boolean titleVisible = true;
    /**
     * Both animations are built once in initAnimations and reused for every hide or show.
     */
    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Registration comes before initViewPager so this fragment is already subscribed when the
        // first HomeTitleEvent(-1) is posted there.
        EventBusUtils.registerSubscriber(this);
        initViewPager();
        initAnimations();
        // Runs after initViewPager, so the pager already has its adapter when the tab strip is
        // attached to it.
        mTitleBar.setViewPager(mViewPager);
        mTitleBar.setOnSearchListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));

    }

    // 1 / 0: animated hide / show; negative values switch the search icon when the page changes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleEvent(HomeTitleEvent o) {
        // Binding can set mTitleBar back to null while the fragment is still registered, so a late
        // event is ignored.
        if (mTitleBar != null) {
            // Codes handled: 1 slides the bar out, 0 slides it in, -1 and -3 show it with the
            // daily or commend icon, -2 keeps it hidden with the commend icon, -4 slides it back
            // in with the daily icon; any other value does nothing.
            final int value = o.getIsShouldHide();
            if (value == 1) {
                mTitleBar.setAnimation(hideAnimation);
                hideAnimation.start();
                mTitleBar.setVisibility(View.INVISIBLE);
                titleVisible = false;
            } else if (value == 0) {
                mTitleBar.setAnimation(showAnimation);
                showAnimation.start();
                mTitleBar.setVisibility(View.VISIBLE);
                titleVisible = true;
            } else if (value == -1) {
                mTitleBar.setSearchIcon(R.drawable.icon_search);
                mTitleBar.setVisibility(View.VISIBLE);
            } else if (value == -2) {
                mTitleBar.setSearchIcon(R.drawable.img_search);
                mTitleBar.setVisibility(View.INVISIBLE);
                titleVisible = false;
            } else if (value == -3) {
                mTitleBar.setSearchIcon(R.drawable.img_search);
                mTitleBar.setVisibility(View.VISIBLE);
                titleVisible = true;
            } else if (value == -4) {
                mTitleBar.setSearchIcon(R.drawable.icon_search);
                mTitleBar.setAnimation(showAnimation);
                showAnimation.start();
                mTitleBar.setVisibility(View.VISIBLE);
                titleVisible = false;
            }
        }
    }

    private void initAnimations() {
        // Y runs from -1.0 (one full bar height above its place) to 0 for show and from 0 to -1.0
        // for hide; X stays at 0, each over 300 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPagerEvent(HomePagerEvent event) {
        // Events whose isFirstDay is false are ignored.
        if (event.isFirstDay()) {
            this.selectCommendPage();
        }
    }

    private void initViewPager() {
        // The child fragment manager is used because both pages live inside this fragment.
        final TabPagerAdapter<Fragment> adapter = new TabPagerAdapter<>(getChildFragmentManager());
        // Titles pair with fragments by index, so the array order must match: daily first, commend
        // second.
        final String[] tabTitles = getResources().getStringArray(R.array.home_tab_titles);
        final List<Fragment> fragments = new ArrayList<>();
        DailyFragment dayFragment = new DailyFragment();
        commendFragment = new CommendFragment();
        fragments.add(dayFragment);
        fragments.add(commendFragment);
        adapter.setData(tabTitles, fragments);
        // With only two pages, a limit of 2 keeps both pages alive, so the commend page keeps its
        // scroll state across page switches.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // The page change listener is added only afterwards, so the start page gets its title
        // state from this explicit post.
        EventBusUtils.postEvent(new HomeTitleEvent(-1));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) // daily page
                {
                    // For example, a bar hidden by scrolling on the commend page (titleVisible
                    // false) posts -4 here, and the bar slides back in.
                    EventBusUtils.postEvent(new HomeTitleEvent(titleVisible ? -1 : -4));
                } else { // commend page
                    // A visible bar posts -3; a hidden one posts -2, which keeps it hidden.
                    EventBusUtils.postEvent(new HomeTitleEvent(titleVisible ? -3 : -2));
                }
                // The tabs are recolored for the new page, then attached to the pager again, which
                // also redoes the tab margin.
                mTitleBar.setPosition(position);
                mTitleBar.setViewPager(mViewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterSubscriber(this);
    }

    /**
     * Does nothing until initViewPager has created the commend page.
     */
    public void selectCommendPage() {
        if (commendFragment != null) {
            mViewPager.setCurrentItem(1);
            commendFragment.scrollToTop();
        }
    }
}
