/*
 * Shows a paged grid of cartoons for the category id, title and list type carried by the launching
 * Intent, with the loading driven by CartoonListPresenter. The activity owns the cartoons list and
 * passes that same list to both the adapter and the presenter. The presenter fills the list, and
 * showList then only has to notify the adapter. initView must attach the view and call setCartoons
 * before the first loadCartoons, because the presenter's callbacks use both. The page field tracks
 * the last page requested, and dataLoaded decides whether loading and error states take over the
 * screen or only show a toast.
 */
package com.torvovio.gp.online.ui.cartoonlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.multi.SingleTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.multi.ViewHolder;
import com.torvovio.gp.online.model.entity.CartoonListData;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.listener.e;

import java.util.ArrayList;
import java.util.List;

public class CartoonListActivity extends MvpActivity implements CartoonListContract.CartoonListView {
    @BindView(R.id.titleBar)
    TitleBar title;
    @BindView(R.id.gv_list)
    GridView gvList;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private int page = 1;//当前请求漫画列表页数
    private int categoryId;//当前请求漫画列表id
    private CartoonAdapter adapter;
    /**
     * Shared by reference with the adapter and the presenter, so the presenter's clear and addAll
     * are what the grid displays.
     */
    private List<CartoonListData.ListBean> cartoons = new ArrayList<>();
    /**
     * Becomes true after the first non-empty page is shown; after that, spinners and errors no
     * longer replace the grid.
     */
    private boolean dataLoaded;
    /**
     * Passed unchanged to each load and to the details screen; 0 makes the presenter call
     * getColumns, and any other value makes it call getLocalColumns.
     */
    private int listType;
    private LoadAndRetryManager loadRetryHelper;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Sends no "type" extra, so initView reads listType as 0.
     */
    public static void start(Context context, int id, String title) {
        Intent intent = new Intent(context, CartoonListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void start(Context context, int id, String title, int type) {
        Intent intent = new Intent(context, CartoonListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    protected CartoonListPresenter newPresenter() {
        return new CartoonListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cartoon_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both ids default to 0 when the extra is missing.
        categoryId = getIntent().getIntExtra("id", 0);
        listType = getIntent().getIntExtra("type", 0);
        title.setTitleText(getIntent().getStringExtra("title"));
        ((CartoonListPresenter) presenter).attachView(this);
        gvList.setAdapter(adapter = new CartoonAdapter(this, cartoons, R.layout.layout_cartoon_list));
        // The retry callback only wires up the retry button; the reload itself happens when that
        // button is clicked.
        loadRetryHelper = LoadAndRetryManager.create(smartRefreshLayout, new LoadAndRetryCallback() {
            @Override
            public void onRetry(View retryView) {
                setRetryAction(retryView);
            }
        });

        smartRefreshLayout.a(new e() {
            @Override
            public void a(h refreshlayout) {
                if (presenter != null) {
                    // Increments before the request, so a failed request relies on showError to
                    // decrement it again.
                    page++;
                    ((CartoonListPresenter) presenter).loadCartoons(categoryId, page, listType);
                }
            }

            @Override
            public void b(h refreshlayout) {
                if (presenter != null) {
                    // A request for page 1 makes the presenter clear the list before adding
                    // results, which replaces the old items.
                    page = 1;
                    refreshlayout.B();
                    ((CartoonListPresenter) presenter).loadCartoons(categoryId, page, listType);
                }
            }
        });
        ((CartoonListPresenter) presenter).setCartoons(cartoons);
        ((CartoonListPresenter) presenter).loadCartoons(categoryId, page, listType);
    }

    @OnItemClick(R.id.gv_list)
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        int size = cartoons.size();
        // Ignores positions outside the list, for example a click that arrives while the list is
        // being cleared and refilled.
        if (position >= 0 && position < size) {
            CartoonDetailsActivity.launchWithType(this, Integer.valueOf(cartoons.get(position).getId()), listType);
        }
    }

    private void setRetryAction(View retryView) {
        // A retry always restarts from page 1, whatever page failed.
        retryView.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            page = 1;
            ((CartoonListPresenter) presenter).loadCartoons(categoryId, page, listType);
        });
    }

    @Override
    public void showLoading() {
        // Skipped once data is shown, so paging loads do not cover the grid with the loading view.
        if (!dataLoaded)
            loadRetryHelper.showLoading();
    }

    @Override
    public void showList() {
        loadRetryHelper.showContent();
        dataLoaded = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        smartRefreshLayout.o();
    }

    @Override
    public void showEmpty() {
        // Content is shown before the empty view is requested.
        loadRetryHelper.showContent();
        loadRetryHelper.showEmpty();
    }

    @Override
    public void hideRefresh() {
        smartRefreshLayout.m();
        smartRefreshLayout.h(500);
    }


    @Override
    public void showError() {
        // Example: loading page 3 fails, page drops back to 2, and the next load request asks for
        // page 3 again; page 1 is never decremented below 1.
        if (dataLoaded) {
            if (page > 1)
                page--;
            ToastUtil.showShort(CartoonListActivity.this, getString(R.string.network_unavailable));
        } else {
            loadRetryHelper.showError();
        }
    }

    /**
     * Binds each ListBean to a layout_cartoon_list cell, using the same placeholder drawable while
     * the image loads and if loading fails.
     */
    private class CartoonAdapter extends SingleTypeAdapter<CartoonListData.ListBean> {
        CartoonAdapter(Context context, List<CartoonListData.ListBean> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        protected void convert(ViewHolder holder, CartoonListData.ListBean item, int position) {
            holder.setText2(R.id.tv_cartoon_title, item.getTitle());
            holder.setText2(R.id.tv_cartoon_content, item.getEditor_subtitle());
            ImageLoader3.loadUrlForActivityWithPlaceholders(CartoonListActivity.this, item.getImg_url(), (ImageView) holder.getView(R.id.img_cartoon), R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
        }
    }

}
