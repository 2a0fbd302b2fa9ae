/*
 * Shows one day's paged list inside the daily pager, driven by DailyListPresenter through the
 * DailyListView callbacks. initView reads the day id from the arguments and sets up a
 * LoadAndRetryManager for the loading, empty and error states. It then builds a RecyclerView
 * adapter over the presenter's data, wraps it in a HeaderAdapter, hooks the refresh layout's
 * load-more and refresh callbacks, and requests page 1. pageNo tracks the presenter's requests.
 * When loading more is disabled, a footer is appended whose hint posts a HomePagerEvent for
 * DailyFragment.
 */
package com.torvovio.gp.online.ui.main.home.daily.dailylist;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpFragment;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.base.view.adapter.recycler.wrapper.HeaderAdapter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.HomePagerEvent;
import com.torvovio.gp.online.model.entity.DailyListData;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.home.daily.dailylist.contract.DailyListView;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.e;

public class DailyListFragment extends MvpFragment implements DailyListView {

    private static final String DATE_ID_KEY = "extra_date_id";

    @BindView(R.id.smartRefreshLayout)
    protected SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    private LoadAndRetryManager loadAndRetryManager;
    private HeaderAdapter listAdapter;

    /**
     * Day offset from the arguments, 0 to 6 as built by DailyFragment; it is sent with every page
     * request.
     */
    private int dateId;
    /**
     * The 1-based page of the last request: raised before a load more, reset to 1 on refresh, and
     * lowered again when a load more fails.
     */
    private int pageNo;
    /**
     * True only for dateId 6, the first tab; it picks the footer's image and hint and is the flag
     * carried by the footer's HomePagerEvent.
     */
    private boolean showCommend = true;
    /**
     * The position returned by addFooterView, or -1 while no footer has been added.
     */
    private int footerPosition = -1;

    /**
     * Stores the day id in the argument bundle, which initView reads back.
     */
    public static DailyListFragment newInstance(int dateId) {
        DailyListFragment fragment = new DailyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DATE_ID_KEY, dateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected so that a subclass can supply its own presenter; createPresenter returns whatever
     * this gives.
     */
    protected DailyListPresenter newPresenter() {
        return new DailyListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daily_list;
    }

    /**
     * attachView must run first, because it creates the presenter's repository, which getData,
     * isEmpty and the loads below all read.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ((DailyListPresenter) presenter).attachView(this);

        pageNo = 1;

        assert getArguments() != null;
        // A missing key falls back to 0, the date of the last tab.
        dateId = getArguments().getInt(DATE_ID_KEY, 0);
        showCommend = dateId == 6;

        loadAndRetryManager = LoadAndRetryManager.create(smartRefreshLayout, new LoadAndRetryCallback() {
            @Override
            public int getEmptyLayoutId() {
                return R.layout.view_dailylist_empty;
            }

            @Override
            public int getErrorLayoutId() {
                return R.layout.view_dailylist_net_error;
            }

            @Override
            public void bindRetry(View errorView) {
                // The retry button reloads page 1 as a first-page load, so the loading view shows
                // while it runs.
                errorView.findViewById(R.id.tv_retry)
                        .setOnClickListener(view -> ((DailyListPresenter) presenter).loadPage(dateId, 1, true));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built over the list from the presenter's getData, so each notify redraws
        // whatever the repository holds.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<DailyListData.ListBean>(getContext(), R.layout.item_daily, ((DailyListPresenter) presenter).getData()) {
            @Override
            protected void convert(ItemViewHolder holder, DailyListData.ListBean listBean, int position) {
                holder.setText(R.id.tv_daily_title, listBean.getTitle());
                // The subtitle joins the page index and titles, for example 12 and "Ch. 5" give
                // "12 - Ch. 5".
                holder.setText(R.id.tv_daily_content, listBean.getMangaPageIndex() + " - " + listBean.getTitles());

                ImageLoader3.loadUrlFitXy(DailyListFragment.this.getContext(), listBean.getImgUrlMedium(), (ImageView) holder.getView(R.id.iv_daily_img),
                        R.drawable.img_top_placeholder, R.drawable.img_top_placeholder);

                holder.setOnClickListener(R.id.tv_daily_check_more,
                        view -> CartoonDetailsActivity.launch(DailyListFragment.this.getContext(), listBean.getId()));

                // Opens the reader only when ids is non-empty; a null or empty ids makes the image
                // tap do nothing.
                holder.setOnClickListener(R.id.iv_daily_img, view -> {
                    String ids = listBean.getIds();
                    if (ids != null && !TextUtils.isEmpty(ids)) {
                        ReadActivity.start2(DailyListFragment.this.getContext(), Integer.parseInt(listBean.getIds()));
                    }
                });
            }
        };
        // Wrapped in a HeaderAdapter so that addFooter and enableLoadMore can add and remove a
        // footer row.
        listAdapter = new HeaderAdapter(adapter);
        recyclerView.setAdapter(listAdapter);

        smartRefreshLayout.e(true);
        smartRefreshLayout.a(new e() {
            // load the next page
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                // pageNo is raised before the request, and showToast lowers it again if that load
                // fails.
                pageNo++;
                ((DailyListPresenter) presenter).loadMore(dateId, pageNo);
            }

            // pull to refresh: reload from the first page
            @Override
            public void b(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                pageNo = 1;
                smartRefreshLayout.p();
                // Turns loading more back on and drops any footer, since the fresh first page may
                // again be full.
                enableLoadMore();
                ((DailyListPresenter) presenter).loadPage(dateId, pageNo, false);
            }
        });

        ((DailyListPresenter) presenter).loadPage(dateId, pageNo, true);
    }

    @Override
    public void updateEmptyView() {
        // Reached through the repository's change listener; it picks the empty or content state
        // from the presenter and then redraws the list.
        if (((DailyListPresenter) presenter).isEmpty()) {
            loadAndRetryManager.showEmpty();
        } else {
            loadAndRetryManager.showContent();
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingView() {
        loadAndRetryManager.showLoading();
    }

    @Override
    public void onDataLoaded() {
        // Called after both first-page and next-page results.
        listAdapter.notifyDataSetChanged();
        loadAndRetryManager.showContent();
    }

    @Override
    public void showErrorView() {
        loadAndRetryManager.showRetry();
    }

    @Override
    public void showToast(int messageId) {
        // A failed load more gives back the page it asked for, so the next attempt requests it again.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastUtil.showShort(getContext(), getString(messageId));
    }

    @Override
    public void showEmptyView() {
        loadAndRetryManager.showEmpty();
    }

    @Override
    public void finishLoadMore() {
        // Called from both observers' onComplete and after a failed load more, so it also runs
        // when a first-page load completes.
        smartRefreshLayout.m();
        smartRefreshLayout.h(500);
    }

    @Override
    public void finishRefresh() {
        smartRefreshLayout.o();
    }

    @Override
    public void disableLoadMore() {
        // Besides turning off loading more, this adds the end-of-list footer.
        smartRefreshLayout.a(false);
        addFooter();
    }

    @Override
    public void enableLoadMore() {
        smartRefreshLayout.a(true);
        // Removes a footer only if addFooter has recorded a position.
        if (footerPosition != -1) {
            listAdapter.removeFooterView(footerPosition);
        }
    }

    private void addFooter() {
        // Inflated with no parent; the HeaderAdapter places it in the list.
        View footer = View.inflate(getActivity(), R.layout.view_daily_list_footer, null);
        ImageView imageView = (ImageView) footer.findViewById(R.id.iv_daily_footer_img);
        TextView hintView = (TextView) footer.findViewById(R.id.tv_daily_footer_hint);

        // The first tab gets the commend image and hint, and every other tab gets the preday ones.
        if (showCommend) {
            imageView.setImageResource(R.drawable.img_daily_footer_commend);
            hintView.setText(getString(R.string.home_daily_hint_see_commend));
        } else {
            imageView.setImageResource(R.drawable.img_daily_footer_preday);
            hintView.setText(getString(R.string.home_daily_hint_see_pre));
        }

        // Tapping the hint posts a HomePagerEvent carrying showCommend; DailyFragment ignores it
        // when the event reports first day and otherwise moves one tab left.
        hintView.setOnClickListener(v -> EventBusUtils.postEvent(new HomePagerEvent(showCommend)));
        // The position is kept so that enableLoadMore can remove this footer.
        footerPosition = listAdapter.addFooterView(footer);
    }

}
