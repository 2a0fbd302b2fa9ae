/*
 * Shows the category tabs. On view setup it attaches the presenter, wraps the content layout in a
 * load-and-retry manager and starts a refresh that shows the loading view. The presenter answers
 * through the SortView callbacks. showSortList reads the stored categories back from the presenter
 * and turns each one into a tab page holding a SortListFragment for that category. A
 * RefreshSortEvent from the event bus starts a refresh without the loading view, and the
 * subscription lasts from initView to onDestroy.
 */
package com.torvovio.gp.online.ui.main.sort;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpFragment;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.TabPagerAdapter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.RefreshSortEvent;
import com.torvovio.gp.online.model.entity.SortData;
import com.torvovio.gp.online.ui.main.sort.sortlist.SortListFragment;
import com.torvovio.gp.online.ui.main.sort.sortlist.SortListHeadData;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.widget.UnScrollViewPager;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SortFragment extends MvpFragment implements SortContract.SortView {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_sort_content)
    LinearLayout mLayoutContent;

    @BindView(R.id.viewpager_tab)
    SmartTabLayout viewpagerTab;

    @BindView(R.id.viewPager)
    UnScrollViewPager viewPager;

    /**
     * Created in initView; every show callback goes through it, so none of them may run before
     * initView.
     */
    private LoadAndRetryManager loadAndRetryManager;
    private TabPagerAdapter<Fragment> pagerAdapter;

    @Override
    protected MvpPresenter createPresenter() {
        return createSortPresenter();
    }

    protected SortPresenter createSortPresenter() {
        return new SortPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; events posted before this point are not
        // received.
        EventBusUtils.registerSubscriber(this);
        StatusBarUtils.setStatusBarPadding(getContext(), tvTitle);
        ((SortPresenter) presenter).attachView(this);

        // The retry callback hands over the retry view so that onRetryClick can wire its tv_retry
        // button.
        loadAndRetryManager = LoadAndRetryManager.create(mLayoutContent, new LoadAndRetryCallback() {

            @Override
            public void onRetry(View retryView) {
                onRetryClick(retryView);
            }
        });
        // Attaching the presenter above creates its repository, which the refresh below needs. The
        // adapter starts empty until showSortList fills it.
        pagerAdapter = new TabPagerAdapter<>(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        ((SortPresenter) presenter).refresh(true);
    }


    /**
     * Runs on the main thread; refresh(false) reloads without switching to the loading view, so
     * the current tabs stay visible until the result arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSortEvent(RefreshSortEvent event) {
        // 刷新频道数据
        ((SortPresenter) presenter).refresh(false);
    }

    /**
     * Called when the manager supplies the retry view; a tap on tv_retry refreshes with the
     * loading view shown.
     */
    private void onRetryClick(View retryView) {
        retryView.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            // 刷新
            ((SortPresenter) presenter).refresh(true);
        });
    }

    @Override
    public void showLoading() {
        loadAndRetryManager.showLoading();
    }

    @Override
    public void showSortList() {
        // The presenter calls this only after storing a non-empty list, so sortList here has at
        // least one entry.
        loadAndRetryManager.showContent();
        List<Fragment> fragments = new ArrayList<>();
        List<SortData> sortList = ((SortPresenter) presenter).getSortList();
        int tabSize = sortList.size();
        // titles[i] and fragments.get(i) come from the same SortData, so tab labels line up with
        // pages; for example, three categories give three tabs in list order.
        String[] titles = new String[tabSize];
        for (int i = 0; i < tabSize; i++) {
            SortData data = sortList.get(i);
            // Each page starts with the sort key "new". Its head data must be set before the page
            // builds its view, because SortListFragment reads it only once, in setupHeader.
            SortListFragment sortListFragment = SortListFragment.newInstance(data.getId(), "new");
            SortListHeadData headData = new SortListHeadData();
            headData.setDesc(data.getDescription());
            headData.setImgUrl(data.getImg_url());
            headData.setBackgroundLeftImg(data.getBackgroundLeftImg());
            headData.setBackgroundRightImg(data.getBackgroundRightImg());
            sortListFragment.setHeadData(headData);

            fragments.add(sortListFragment);
            titles[i] = data.getTitle();
        }
        // A refresh replaces all titles and pages at once, and the tab strip is bound to the pager
        // only after the adapter holds them.
        pagerAdapter.setData(titles, fragments);
        pagerAdapter.notifyDataSetChanged();

        viewpagerTab.setViewPager(viewPager);
    }

    @Override
    public void showEmpty() {
        loadAndRetryManager.showEmpty();
    }

    @Override
    public void showError() {
        loadAndRetryManager.showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed fragment receives no further
        // refresh events.
        EventBusUtils.unregisterSubscriber(this);
    }
}
