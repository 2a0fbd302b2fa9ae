/*
 * Shows the reading history list and forwards user actions to the history presenter, which owns
 * the item list and calls back through the HistoryView methods. initView attaches the presenter,
 * registers for EventBus, and wires the load-state manager, the refresh layout listener, the
 * adapter and the divider. It then triggers the first page-one load. Page-one reloads redraw the
 * adapter and switch between the content and empty states, while further pages are inserted as a
 * range. The EventBus registration made in initView is undone in onDestroy.
 */
package com.torvovio.gp.online.ui.main.book.history;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.GoHomeEvent;
import com.torvovio.gp.online.event.entity.RefreshHistoryEvent;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.book.editable.EditableFragment;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.widget.HistoryItemView;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.widget.decoration.SeparatorItemDecoration;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.listener.e;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends EditableFragment implements HistoryContract.HistoryView {

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout mRefreshLayout;
    /**
     * Wraps the refresh layout and switches it between the loading, content, empty and error views
     * as the presenter reports results.
     */
    protected LoadAndRetryManager loadService;
    private BaseRecyclerAdapter<EditableItem<HistoryData>> adapter;

    /**
     * Goes through createHistoryPresenter so a subclass can supply its own presenter; the rest of
     * the class casts presenter to HistoryPresenterImpl.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createHistoryPresenter();
    }

    protected HistoryPresenterImpl createHistoryPresenter() {
        return new HistoryPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    /**
     * The presenter must be attached first here, because the last step asks it to load page one
     * and the results arrive through this view.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ((HistoryPresenterImpl) presenter).attachView(this);
        //订阅EventBus
        EventBusUtils.registerSubscriber(this);
        loadService = LoadAndRetryManager.create(mRefreshLayout, new LoadAndRetryCallback() {
            @Override
            public void bindRetryView(View retryView) {
                // Retry calls clearSelection, which shows the loading state and reloads page one.
                retryView.findViewById(R.id.tv_retry).setOnClickListener(view ->
                        ((HistoryPresenterImpl) presenter).clearSelection());
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_history_empty;
            }

            @Override
            public void bindEmptyView(View emptyView) {
                // The empty state's button posts GoHomeEvent for another subscriber to handle.
                emptyView.findViewById(R.id.toMain).setOnClickListener(view -> {
                    EventBusUtils.postEvent(new GoHomeEvent());
                });
            }
        });
        // Callback a asks the presenter for the next page, which is appended through
        // onMoreDataLoaded. Callback b reloads page one, replacing all items.
        mRefreshLayout.a(new e() {
            @Override
            public void a(h refreshLayout) {
                ((HistoryPresenterImpl) presenter).disposeAll();
            }

            @Override
            public void b(h refreshLayout) {
                ((HistoryPresenterImpl) presenter).selectAll();
            }
        });
        //添加数据
        adapter = new BaseRecyclerAdapter<EditableItem<HistoryData>>(getContext(),
                R.layout.view_item_history,
                ((HistoryPresenterImpl) presenter).getItems()) {
            // Rows bind through HistoryItemView. Its own click listener opens the reader at the
            // last read chapter, passing the history type when one is set.
            @Override
            protected void convert(ItemViewHolder holder,
                    EditableItem<HistoryData> item, int position) {
                HistoryItemView view = (HistoryItemView) holder.getConvertView();
                view.setData(item);
                view.setClickListener(clicked -> {
                    Integer chapterId = ((HistoryData) clicked.getItem()).getReadChapter().getId();
                    if (((HistoryData) clicked.getItem()).getType() != null) {
                        ReadActivity.startWithType(HistoryFragment.this.getContext(), chapterId,
                                ((HistoryData) clicked.getItem()).getType());
                    } else {
                        ReadActivity.start2(HistoryFragment.this.getContext(), chapterId);
                    }
                });
            }
        };
        // A row click toggles selection while the item is in editing mode; otherwise it opens the
        // comic details, again passing the type when one is set.
        adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int size = ((HistoryPresenterImpl) presenter).getItems().size();
                // Guards against positions outside the current item list, for example a click that
                // arrives after a reload shrank it.
                if (position >= 0 && position < size) {
                    EditableItem<HistoryData> item = ((HistoryPresenterImpl) presenter).getItems().get(position);
                    if (item.isEditing()) {
                        ((HistoryPresenterImpl) presenter).setItemSelected(position, !item.isSelected());
                    } else {
                        if (item.getItem().getType() != null) {
                            CartoonDetailsActivity
                                    .launchWithType(HistoryFragment.this.getContext(), item.getItem().getMangaId(),
                                            item.getItem().getType());
                        } else {
                            CartoonDetailsActivity
                                    .launch(HistoryFragment.this.getContext(), item.getItem().getMangaId());
                        }

                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The separator is half a dp thick, and its second argument is the screen width minus 30
        // dp. On a 1080 px wide screen at density 3, that is 1080 minus 90, or 990 px.
        int dividerThick = ScreenUtils.dpToPx(getContext(), 0.5f);
        int dividerLeft = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(getContext(), 30f);
        int dividerColor = getResources().getColor(R.color.color_dadada);
        mRecyclerView.addItemDecoration(new SeparatorItemDecoration(dividerThick,
                dividerLeft,
                dividerColor, -1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        ((HistoryPresenterImpl) presenter).clearSelection();
    }

    /**
     * Each resume lets the presenter reload page one if a history change has cleared the sync flag
     * since the last load.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HistoryPresenterImpl) presenter).refreshIfNeeded();
    }

    @Override
    public void onEditingChanged(boolean isEditing) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Chooses the empty view when the presenter reports idle and the content view otherwise, then
     * redraws all rows.
     */
    @Override
    public void onDataChanged() {
        if (((HistoryPresenterImpl) presenter).isIdle()) {
            loadService.showEmpty();
        } else {
            loadService.showContent();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by clearSelection before its page-one reload, so the loading view covers the list
     * until results arrive.
     */
    @Override
    public void notifyDataChanged() {
        loadService.showLoading();
    }

    /**
     * Shown when a page-one reload fails; the retry button bound above reloads page one.
     */
    @Override
    public void showEmptyView() {
        loadService.showError();
    }

    /**
     * Redraws before switching states; isEmptyItems is true for a null or empty page.
     */
    @Override
    public void showItems(List<EditableItem<HistoryData>> items, boolean isEmptyItems) {
        adapter.notifyDataSetChanged();
        if (isEmptyItems) {
            loadService.showEmpty();
        } else {
            loadService.showContent();
        }
    }

    /**
     * Example: a third page with 7 items arrives as start 40, count 7 and isLast true, so only
     * those rows are inserted instead of the whole list being redrawn.
     */
    @Override
    public void onMoreDataLoaded(int positionStart, int itemCount, boolean isLast) {
        if (isLast) {
            mRefreshLayout.o();
        } else {
            mRefreshLayout.r(true);
        }
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Called when loading the next page fails, after the presenter has rolled its page index back.
     */
    @Override
    public void finishLoadMore() {
        mRefreshLayout.r(false);
    }

    /**
     * Called by selectAll after its page-one reload, whether the reload succeeded or failed.
     */
    @Override
    public void showLoading() {
        mRefreshLayout.m();
    }

    /**
     * EventBus录入事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHistoryEvent(RefreshHistoryEvent event) {
        // Posted after a successful history sync; this reloads page one so the synced entries
        // appear. It runs on the main thread because it touches views.
        if (presenter != null) {
            ((HistoryPresenterImpl) presenter).selectAll();
        }
    }

    /**
     * Pairs with the registration in initView, so the destroyed fragment receives no further
     * events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterSubscriber(this);
    }

}
