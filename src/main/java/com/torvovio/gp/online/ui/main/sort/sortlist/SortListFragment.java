/*
 * Shows one category's items as a three-column grid with an optional header, loading page 1 on
 * setup and further pages as the user pulls for more. Items flow from SortListPresenter's
 * repository into listData, the list the item adapter was built on. The header adapter wrapping
 * that adapter is what the RecyclerView displays. The page field is shared by the load-more
 * listener, which advances it, and by showToast, which steps it back after a failure. setHeadData
 * must be called before the view is built, because the header is created only once, in initView.
 */
package com.torvovio.gp.online.ui.main.sort.sortlist;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpFragment;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.base.view.adapter.recycler.wrapper.HeaderAdapter;
import com.torvovio.gp.online.model.entity.SortListData;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SortListFragment extends MvpFragment implements SortListContract.SortListView {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String EXTRA_CATE_ID = "extra_cate_id";
    private static final String EXTRA_SORT = "extra_sort";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private BaseRecyclerAdapter<SortListData.ListBean> adapter;
    private HeaderAdapter headerAdapter;
    private LoadAndRetryManager loadAndRetryManager;
    /**
     * Read from the arguments in initView; it defaults to 0 when the key is absent.
     */
    private int cateId;
    private String sort;
    /**
     * The last page requested: 1 after initView, raised by the load-more listener and lowered by
     * showToast after a failed request.
     */
    private int page;
    /**
     * The adapter keeps this same list instance, so showContent refills it in place instead of
     * assigning a new list.
     */
    private List<SortListData.ListBean> listData = new ArrayList<>();
    /**
     * Set through setHeadData before the view exists; null means no header is added.
     */
    private SortListHeadData headData;

    @Override
    protected MvpPresenter createPresenter() {
        return createSortListPresenter();
    }

    /**
     * Stores the category and sort key in the arguments bundle so that initView can read them
     * back.
     */
    public static SortListFragment newInstance(int cateId, String sort) {
        SortListFragment fragment = new SortListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CATE_ID, cateId);
        bundle.putString(EXTRA_SORT, sort);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected SortListPresenter createSortListPresenter() {
        return new SortListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ((SortListPresenter) presenter).attachView(this);
        // The presenter was attached just above, which creates its repository before any load
        // call.
        page = 1;
        assert getArguments() != null;
        cateId = getArguments().getInt(EXTRA_CATE_ID, 0);
        sort = getArguments().getString(EXTRA_SORT);

        // Empty and error states use list-specific layouts. The retry button always requests page
        // 1 through loadList, which shows the loading view.
        loadAndRetryManager = LoadAndRetryManager.create(smartRefreshLayout, new LoadAndRetryCallback() {

            @Override
            public int getEmptyLayoutId() {
                return R.layout.view_sortlist_empty;
            }

            @Override
            public int getErrorLayoutId() {
                return R.layout.view_sortlist_net_error;
            }

            @Override
            public void onRetry(View retryView) {
                retryView.findViewById(R.id.tv_retry).setOnClickListener(v -> {
                    // 刷新
                    ((SortListPresenter) presenter).loadList(cateId, sort, 1);
                });
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Binds each item's title, subtitle and cover image; a tap opens CartoonDetailsActivity
        // with the item's id passed through Integer.valueOf.
        adapter = new BaseRecyclerAdapter<SortListData.ListBean>(getContext(), R.layout.layout_cartoon_list, listData) {
            @Override
            protected void convert(ItemViewHolder holder, SortListData.ListBean listBean, int position) {
                holder.setText(R.id.tv_cartoon_title, listBean.getTitle());
                holder.setText(R.id.tv_cartoon_content, listBean.getEditor_subtitle());

                ImageView imgCartoon = (ImageView) holder.getView(R.id.img_cartoon);
                ImageLoader3.loadUrlFitXy(SortListFragment.this.getContext(), listBean.getImg_url(), imgCartoon,
                        R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);

                holder.getConvertView().setOnClickListener(v ->
                        CartoonDetailsActivity.launch(SortListFragment.this.getContext(),
                                Integer.valueOf(listBean.getId())));
            }
        };
        // The header wrapper must exist before setupHeader adds to it. It, not the inner adapter,
        // is set on the RecyclerView and notified in showContent.
        headerAdapter = new HeaderAdapter<>((RecyclerView.Adapter) adapter);
        setupHeader();
        recyclerView.setAdapter(headerAdapter);

        // page is raised before the request, so with page at 1 the first pull asks for page 2; a
        // failure lowers it again in showToast.
        smartRefreshLayout.a((com.scwang.smartrefresh.layout.c.b) refreshLayout -> {
            page++;
            ((SortListPresenter) presenter).loadMore(cateId, sort, page);
        });

        ((SortListPresenter) presenter).loadList(cateId, sort, page);
    }

    private void setupHeader() {
        // Without head data no header is inflated. The header views are filled once here and are
        // not updated later.
        if (headData != null) {
            View sortListHead = View.inflate(getActivity(), R.layout.view_sort_list_head, null);

            TextView tvIntroduction = (TextView) sortListHead.findViewById(R.id.tv_cartoon_sim_introduction);
            tvIntroduction.setText(headData.getDesc());

            ImageView imgType = (ImageView) sortListHead.findViewById(R.id.img_type);

            ImageView ivBackgroundLeft = (ImageView) sortListHead.findViewById(R.id.iv_background_left);
            ImageView ivBackgroundRight = (ImageView) sortListHead.findViewById(R.id.iv_background_right);

            // The category image gets placeholders; the two background images load without them.
            ImageLoader3.loadUrlForFragmentWithPlaceholders(this, headData.getImgUrl(), imgType,
                    R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
            ImageLoader3.loadUrlForFragment(this, headData.getBackgroundLeftImg(), ivBackgroundLeft);
            ImageLoader3.loadUrlForFragment(this, headData.getBackgroundRightImg(), ivBackgroundRight);

            headerAdapter.addHeaderView(sortListHead);
        }
    }

    @Override
    public void showLoading() {
        loadAndRetryManager.showLoading();
    }

    @Override
    public void showContent() {
        // Copies the whole stored list, so after a load more the grid shows the earlier pages plus
        // the appended one.
        listData.clear();
        listData.addAll(((SortListPresenter) presenter).getList());
        headerAdapter.notifyDataSetChanged();
        loadAndRetryManager.showContent();
    }

    @Override
    public void showError() {
        loadAndRetryManager.showError();
    }

    @Override
    public void showToast(int stringRes) {
        // A failed load more gives back the page it asked for, so the next attempt requests it again.
        if (page > 1) {
            // The guard keeps page at least 1; for example, a failed request for page 3 returns it
            // to 2.
            page--;
        }
        ToastUtil.showShort(getContext(), getString(stringRes));
    }

    @Override
    public void showEmpty() {
        loadAndRetryManager.showEmpty();
    }

    @Override
    public void finishLoadMore() {
        // Called by the presenter after a page with 21 or more items, or after a failed load more.
        smartRefreshLayout.m();
        smartRefreshLayout.r(true);
    }

    @Override
    public void finishWithNoMoreData() {
        // Called when a page has fewer than 21 items, or when an empty page arrives during load
        // more.
        smartRefreshLayout.o();
    }

    /**
     * Takes effect only if called before initView, where setupHeader reads it.
     */
    public void setHeadData(SortListHeadData headData) {
        this.headData = headData;
    }
}
