/*
 * Shows download tasks in a pull-to-refresh list and turns taps into presenter calls. The
 * presenter owns the task list; the adapter is built over getChapters and redraws whenever the
 * presenter calls showChapters, notifyDataChanged or notifyItemChanged. A tap on a row toggles its
 * selection while editing and otherwise opens the chapter screen. A row's own action calls
 * resumeChapter or deleteChapter depending on the task's version. Tasks load once in initView, on
 * each pull to refresh, from the retry view, and on resume when the task manager is marked dirty.
 */
package com.torvovio.gp.online.ui.main.book.download;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.DownloadDataEvent;
import com.torvovio.gp.online.event.entity.GoHomeEvent;
import com.torvovio.gp.online.ui.download.view.ChapterManageActivity;
import com.torvovio.gp.online.ui.main.book.download.DownloadContract.DownloadViewContract;
import com.torvovio.gp.online.ui.main.book.editable.EditableFragment;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;
import com.torvovio.gp.online.widget.decoration.SeparatorItemDecoration;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.d;

import java.util.List;

public class DownloadFragment extends EditableFragment implements DownloadViewContract {

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout mRefreshLayout;
    private LoadAndRetryManager loadHelper;
    private DownloadAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Overridable factory behind createPresenter.
     */
    protected DownloadPresenter newPresenter() {
        return new DownloadPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one dirty mark causes one reload.
        if (DownloadTaskManager.getInstance().isDirty()) {
            DownloadTaskManager.getInstance().setDirty(false);
            ((DownloadPresenter) presenter).reloadChapters();
        }
    }

    /**
     * The view must be attached to the presenter before the reloadChapters call at the end,
     * because the results are pushed to this view.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ((DownloadPresenter) presenter).attachView(this);
        // The retry view's tap reloads tasks, and the empty view's button posts a GoHomeEvent.
        loadHelper = LoadAndRetryManager.create(mRefreshLayout, new LoadAndRetryCallback() {
            @Override
            public void bindRetryView(View retryView) {
                retryView.findViewById(R.id.tv_retry).setOnClickListener(v -> ((DownloadPresenter) presenter).reloadChapters());
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_download_empty;
            }

            @Override
            public void bindEmptyView(View emptyView) {
                emptyView.findViewById(R.id.toMain).setOnClickListener(v -> EventBusUtils.postEvent(new GoHomeEvent()));
            }
        });
        int lineHeight = ScreenUtils.dp2px(getContext(), 0.5F);
        // For a 1080 px screen at 3 px per dp this is 1080 - 90 = 990.
        int leftPadding = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(getContext(), 30.0F);
        int color =getResources().getColor(R.color.color_dadada);
        mRecyclerView.addItemDecoration(new SeparatorItemDecoration(lineHeight, leftPadding,
                color, -1));
        // With no item animator, notifyItemChanged redraws rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DownloadAdapter(getActivity(), (((DownloadPresenter) presenter).getChapters()));
        adapter.setActionListener((editing, item, position) -> {
            final MangaTaskInfo task = item.getItem();
            if (!editing) {
                // Versions 0 and 1 (downloading) pause the task, version 3 (paused or failed)
                // starts it again, and other versions are ignored. DownloadAdapter always reports
                // editing as false.
                if (task.getVersion() == 1 || task.getVersion() == 0) {
                    ((DownloadPresenter) presenter).resumeChapter(position, task);
                } else if (task.getVersion() == 3) {
                    ((DownloadPresenter) presenter).deleteChapter(position, task);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                int size = ((DownloadPresenter) presenter).getChapters().size();
                // Guards against a position outside the presenter's current list, such as a stale
                // position after the list shrank.
                if (position >= 0 && position < size) {
                    // 选择任务
                    EditableItem<MangaTaskInfo> collectItem = ((DownloadPresenter) presenter).getChapters().get(position);
                    if (isEditing()) {
                        ((DownloadPresenter) presenter).setItemSelected(position, !collectItem.isSelected());
                    } else {
                        // 查看章节
                        MangaTaskInfo item = collectItem.getItem();
                        Integer mangaId = item.getMangaId();
                        // The sticky event is posted before the activity starts, so a subscriber
                        // that registers inside it still receives the latest one.
                        EventBusUtils.postStickyEvent(new DownloadDataEvent(null, null, false));
                        ChapterManageActivity.start(getActivity(), mangaId, item.getTitle());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);

        ((DownloadPresenter) presenter).reloadChapters();
        // Pull to refresh reloads through the presenter, the same path as the first load above.
        mRefreshLayout.a((d) refreshLayout -> ((DownloadPresenter) presenter).reloadChapters());
    }

    @Override
    public void onEditingChanged(boolean editing) {
        // All rows are rebound whenever editing starts or stops.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        // Skipped when the fragment has no activity. Otherwise the redraw is queued on the UI
        // thread, or runs at once if already there.
        if (getActivity()!=null){
            getActivity().runOnUiThread(NotifyDataRunnable.create(adapter));
        }
    }

    @Override
    public void showChapters(List<EditableItem<MangaTaskInfo>> chapters, boolean refreshComplete) {
        adapter.notifyDataSetChanged();
        mRefreshLayout.m();
        // The flag carries the emptiness the presenter computed: true shows the empty view, false
        // shows the list.
        if (refreshComplete) {
            loadHelper.showEmpty();
        } else {
            loadHelper.showContent();
        }
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int item) {
        adapter.notifyItemChanged(item);
    }
}
