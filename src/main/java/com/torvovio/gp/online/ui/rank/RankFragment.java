/*
 * Shows one ranking list, chosen by the rank type in its arguments, as a paged RecyclerView inside
 * a refresh layout that a LoadAndRetryManager wraps with loading, empty and error screens. The
 * fragment owns rankList and hands the same instance to RankPresenter, which fills it from each
 * response and then calls back through the RankView methods, while the adapter reads it for
 * display. page, firstLoad and errorShown are the shared state. Until content first arrives,
 * loading and failure use full-screen views; later failures only toast. A shown error swaps the
 * themed background for white until content or empty restores it.
 */
package com.torvovio.gp.online.ui.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpFragment;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.RankData;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.rank.contract.RankView;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.listener.e;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends MvpFragment implements RankView {

    private static final String RANK_TYPE_ARG = "rank_type";
    private LoadAndRetryManager loadService;
    private List<RankData.ListBean> rankList = new ArrayList<>();
    /**
     * Next page to request: starts at 1, is incremented by the load-more callback, is reset to 1
     * on refresh and retry, and is rolled back by showError.
     */
    private int page = 1;

    private RankAdapter adapter;
    /**
     * True until the first showContent; while it is true, loading and failure use the full-screen
     * views.
     */
    private boolean firstLoad = true;
    /**
     * Set when the error view turned the background white, so showContent or showEmpty knows to
     * reapply the rank background.
     */
    private boolean errorShown = false;

    private String rankType;

    @BindView(R.id.root_container) LinearLayout rootContainer;
    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout smartRefreshLayout;

    @Override
    protected MvpPresenter createPresenter() {
        return providePresenter();
    }

    public static RankFragment newInstance(String rankType) {

        RankFragment fragment = new RankFragment();

        Bundle args = new Bundle();
        args.putString(RANK_TYPE_ARG, rankType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ((RankPresenter) presenter).attachView(this);
        assert getArguments() != null;
        rankType = getArguments().getString(RANK_TYPE_ARG);
        setBackgroundByRankType();

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same rankList instance that is later given to the presenter, so the
        // presenter's clear and addAll change what is displayed.
        adapter = new RankAdapter(getContext(), R.layout.item_rank, rankList);
        rv.setAdapter(adapter);

        setItemClickListener();
        // The callbacks remove the backgrounds of the loading and error views so the rank
        // background shows through, and they attach the retry handler when the error view appears.
        loadService = LoadAndRetryManager.wrap(smartRefreshLayout, new LoadAndRetryCallback() {
            @Override
            public void onNetErrorShown(View netErrorView) {
                netErrorView.setBackground(null);
                setRetryListener(netErrorView);
            }

            @Override
            public int getNetErrorLayoutId() {
                return R.layout.view_rank_net_error;
            }

            @Override
            public int getEmptyLayoutId() {
                return R.layout.view_rank_empty;
            }

            @Override
            public void onEmptyShown(View emptyView) {
                TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
                tv.setText(R.string.no_rank_manga);
            }

            @Override
            public void onLoadingShown(View loadingView) {
                loadingView.setBackground(null);
            }
        });


        smartRefreshLayout.a(new e() {
            // load more
            @Override
            public void a(h refreshLayout) {
                // For example, page 2 becomes 3 here; if that request fails, showError drops it
                // back to 2, so the next attempt again asks for 3.
                page++;
                ((RankPresenter) presenter).loadRankList(rankType, page);
            }

            // pull to refresh
            @Override
            public void b(h refreshLayout) {
                // Refresh restarts from page 1, and the presenter clears rankList when the
                // response reports page 1.
                page = 1;
                smartRefreshLayout.p();
                ((RankPresenter) presenter).loadRankList(rankType, page);
            }
        });

        ((RankPresenter) presenter).setRankList(rankList);
        ((RankPresenter) presenter).loadRankList(rankType, page);
    }

    private void setBackgroundByRankType() {
        int resId = -1;
        switch (rankType) {
            case RankActivity.NEWLY_RANK:
                resId = R.drawable.img_rank_new_background;
                break;
            case RankActivity.FINISHED_RANK:
                resId = R.drawable.img_rank_end_background;
                break;
            case RankActivity.WEEKLY_RANK:
                resId = R.drawable.img_rank_hot_background;
                break;
        }
        rootContainer.setBackgroundResource(resId);
        // Reapplying the themed background also ends the error state, so later showContent or
        // showEmpty calls skip this step.
        errorShown = false;
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                int dataSize = rankList.size();
                // Positions outside rankList are ignored before the id lookup, so a stale adapter
                // position cannot index past the list.
                if (pos < 0 || pos >= dataSize) {
                    return;
                }
                CartoonDetailsActivity.launch(getActivity(), rankList.get(pos).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    protected RankPresenter providePresenter() {
        return new RankPresenter();
    }

    @Override
    public void showLoading() {
        // Only loads before the first content show the full-screen loading view; later loads show
        // nothing from here.
        if (firstLoad) {
            loadService.showLoading();
        }
    }

    @Override
    public void showError() {
        // A failed load more gives back the page it asked for, so the next attempt requests it again.
        if (page > 1) {
            page--;
        }
        // Before any content has loaded, the full-screen error view appears on white and
        // errorShown is set; after that, the list stays in place and a short toast reports the
        // failure.
        if (firstLoad) {
            errorShown = true;
            rootContainer.setBackgroundColor(this.getResources().getColor(R.color.white));
            loadService.showNetError();
        } else {
            ToastUtil.showShort(getContext(), getString(R.string.network_unavailable));
        }
    }

    private void setRetryListener(View netErrorView) {
        // Retry starts over from page 1; firstLoad is still true whenever this view is visible, so
        // the retry's loading and failure again use the full-screen views.
        netErrorView.findViewById(R.id.tv_retry).setOnClickListener(view -> {
            page = 1;
            ((RankPresenter) presenter).loadRankList(rankType, page);
        });
    }

    @Override
    public void showContent() {
        if (errorShown) {
            setBackgroundByRankType();
        }
        // Cleared on the first successful page, which moves all later failures to toasts.
        firstLoad = false;
        loadService.showContent();
    }

    @Override
    public void showNoMoreData() {
        smartRefreshLayout.o();
    }

    @Override
    public void showEmpty() {
        // firstLoad stays true here, so after an empty first result the next failure still shows
        // the full-screen error view.
        if (errorShown) {
            setBackgroundByRankType();
        }
        loadService.showContent();
        loadService.showEmpty();
    }

    @Override
    public void stopRefreshing() {
        smartRefreshLayout.m();
        smartRefreshLayout.h(500);
    }

    private class RankAdapter extends BaseRecyclerAdapter<RankData.ListBean> {
        /**
         * Icons for the top three places; positions past these show a text rank instead.
         */
        private int[] rankIcons = new int[]{
                R.drawable.icon_rank_1,
                R.drawable.icon_rank_2,
                R.drawable.icon_rank_3};

        RankAdapter(Context context, int layoutId, List<RankData.ListBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ItemViewHolder holder, RankData.ListBean item, int position) {
            holder.setText(R.id.tv_cartoon_name, item.getTitle());
            holder.setText(R.id.tv_cartoon_progress, String.format(RankFragment.this.getString(R.string.charts_update_to), item.getLatest_chapter().getManga_page_index()));

            View view = holder.getView(R.id.view_line);
            if (position == 0) {
                holder.setVisible(R.id.v_top, true);
            } else {
                holder.setVisible(R.id.v_top, false);
            }
            // The divider is hidden only on the last item, and the v_top view is visible only on
            // position 0.
            if (position == rankList.size() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            if (position < rankIcons.length) {
                holder.setImageResource(R.id.img_rank, rankIcons[position]);
                holder.setVisible(R.id.img_rank, true);
                holder.setVisible(R.id.tv_rank, false);
            } else {
                // Text ranks are padded to two digits: position 3 shows 04, and position 9 shows
                // 10.
                String index = (position + 1 < 10) ? "0" + (position + 1) : "" + (position + 1);
                holder.setText(R.id.tv_rank, index);
                holder.setVisible(R.id.img_rank, false);
                holder.setVisible(R.id.tv_rank, true);
            }

            ImageLoader3.loadUrlFitXy(RankFragment.this.getContext(), item.getImg_url(), (ImageView) holder.getView(R.id.img_cartoon), R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
        }
    }
}
