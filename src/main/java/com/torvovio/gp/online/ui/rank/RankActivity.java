/*
 * Shows three ranking lists (weekly, newly and finished) as pages of a ViewPager whose tabs live
 * in RankTitleBar. A caller opens the screen through start with one of the three rank-type
 * constants, which travels in the intent as the starting tab. initView first gives the pager its
 * adapter and fragments, and only then hands the pager to the title bar. Each page is a
 * RankFragment built for its rank type, in the same order as the tab name array.
 */
package com.torvovio.gp.online.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.base.view.adapter.TabPagerAdapter;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {

    /**
     * Rank-type keys used for the intent extra, the fragment arguments and the presenter's
     * request; the fragment also picks its background from them.
     */
    public static final String WEEKLY_RANK = "weeklyRank";
    public static final String NEWLY_RANK = "newlyRank";
    public static final String FINISHED_RANK = "finishedRank";
    private static final String EXTRA_CURRENT_TAB = "KEY_CURRENT_TAB";

    protected @BindView(R.id.titleBar) RankTitleBar mTitleBar;
    protected @BindView(R.id.viewPager) ViewPager mViewPager;


    /**
     * rankType selects the starting tab, and any value other than the three constants, null
     * included, lands on the finished tab.
     */
    public static void start(Context context, String rankType) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra(EXTRA_CURRENT_TAB, rankType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initProgressDialog();
        mTitleBar.setViewPager(mViewPager);
    }

    private void initProgressDialog() {

        // Tab names and fragments are paired by index (0 weekly, 1 newly, 2 finished), which is
        // also the mapping used to pick the starting item below.
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        String[] tabNames = new String[3];
        tabNames[0] = getString(R.string.recommend_popular_rank);
        tabNames[1] = getString(R.string.recommend_new_rank);
        tabNames[2] = getString(R.string.recommend_complete_rank);


        fragments.add(RankFragment.newInstance(WEEKLY_RANK));
        fragments.add(RankFragment.newInstance(NEWLY_RANK));
        fragments.add(RankFragment.newInstance(FINISHED_RANK));

        tabPagerAdapter.setData(tabNames, fragments);
        mViewPager.setAdapter(tabPagerAdapter);
        // With three pages, a limit of 2 keeps every page within range of the current one, so none
        // is torn down when another tab is selected.
        mViewPager.setOffscreenPageLimit(2);

        assert getIntent() != null;
        String currentTab = getIntent().getStringExtra(EXTRA_CURRENT_TAB);
        int currentItem = 0;
        // anything other than the weekly or newly tab opens the finished tab
        if (!WEEKLY_RANK.equals(currentTab)) {
            // For example, NEWLY_RANK gives 1 here, and FINISHED_RANK or null gives 2.
            currentItem = NEWLY_RANK.equals(currentTab) ? 1 : 2;
        }
        mViewPager.setCurrentItem(currentItem);
    }
}
