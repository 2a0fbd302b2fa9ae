/*
 * Shows the chapter tasks of one manga from DownloadTaskManager in a RecyclerView fed by the
 * presenter's item list, and routes taps, edit-mode selection, deletion and the bulk start button
 * to DownloadTaskPresenterImpl. createModel reads the intent extras and registers with EventBus,
 * where a sticky DownloadDataEvent can supply data that initView uses to start a download instead
 * of loading the saved list. The presenter-facing callbacks (showItems, onEditingChanged,
 * showSelectedCount, onDataChanged, showEditMode) each redraw the adapter, and several also
 * refresh the start button or the edit footer. The numeric status from each task's getVersion
 * decides what a tap does and which label the start button shows.
 */
package com.torvovio.gp.online.ui.download.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.DownloadDataEvent;
import com.torvovio.gp.online.event.entity.RefreshDownloadActivityEvent;
import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.download.contract.DownloadTaskContract;
import com.torvovio.gp.online.ui.download.presenter.DownloadTaskPresenterImpl;
import com.torvovio.gp.online.ui.download.view.widget.ChapterManageItemView;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.main.book.editable.AllSelectedListener;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.utils.ActivityStack;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.TaskExecutor;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterManageActivity extends MvpActivity implements DownloadTaskContract.DownloadTaskView {

    /**
     * Intent extra keys shared by both start methods and createModel; the download type uses the
     * literal key "type" instead.
     */
    private static final String EXTRA_MANGA_ID = "mangaId";
    private static final String EXTRA_MANGA_TITLE = "mangaTitle";

    @BindView(R.id.titleBar)
    protected TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.startAll)
    protected TextView mStartTextView;
    @BindView(R.id.tv_download_edit_alert)
    protected TextView mTvEditAlert;
    @BindView(R.id.rl_download_edit)
    protected RelativeLayout mLayoutEdit;
    @BindView(R.id.tv_edit_selectAll)
    protected TextView mTvEditSelectAll;
    @BindView(R.id.tv_edit_delete)
    protected TextView mTvEditDelete;
    /**
     * Boxed because it is read with getSerializableExtra and may be null; initView skips its
     * manga-task lookups when it is.
     */
    private Integer mangaId;
    private String mangaTitle;
    private BaseRecyclerAdapter<EditableItem<ChapterTaskInfo>> chapterAdapter;

    /**
     * Starts from the intent's "type" extra, 0 when absent, and is replaced in initView by the
     * manga task's getPageLimit value when that is non-null; passed on to ReadActivity,
     * DownloadActivity and startDownload.
     */
    private int downloadType;

    /**
     * These three are filled only by the sticky DownloadDataEvent; when shouldDownload is true and
     * both the data and the chapter list are present, initView starts a download instead of
     * loading.
     */
    private boolean shouldDownload = false;
    private DownloadData downloadData;
    private List<DownloadChapterData> downloadChapters;
    /**
     * Set on every pause and cleared on the next resume after the adapter is redrawn, so changes
     * made while another screen was on top appear on return.
     */
    private boolean needsRefresh = false;

    @Override
    protected MvpPresenter createPresenter() {
        // The presenter is built in createModel, which also reads the intent and registers with
        // EventBus.
        return createModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initView relies on the presenter being a DownloadTaskPresenterImpl; binding this view
        // first lets later presenter calls report back here.
        DownloadTaskPresenterImpl p = (DownloadTaskPresenterImpl) presenter;
        p.bindView(this);

        if (mangaTitle != null) {
            mTitleBar.setTitleText(mangaTitle);
            mTitleBar.setTitleSize(14.0F);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No item animator is set, so the frequent full redraws below replace rows without
        // animation.
        mRecyclerView.setItemAnimator(null);
        chapterAdapter = new BaseRecyclerAdapter<EditableItem<ChapterTaskInfo>>(this, R.layout.view_chapter_manage_item,
                p.getItems()) {
            @Override
            protected void convert(ItemViewHolder holder, EditableItem<ChapterTaskInfo> entity, final int position) {
                ChapterTaskInfo task = entity.getItem();
                ChapterManageItemView itemView = (ChapterManageItemView) holder.getConvertView();

                // A row is flagged only when the chapter's getProgress value equals the manga
                // task's getMaxRetries value and the row is not in edit mode; a null mangaId, a
                // missing manga task or either value being null leaves it false.
                boolean isdownload = false;
                if (mangaId != null) {
                    MangaTaskInfo mangaTask = DownloadTaskManager.getInstance().getMangaTask(mangaId);
                    if (mangaTask != null && mangaTask.getMaxRetries() != null &&
                            task.getProgress() != null && task.getProgress().equals(mangaTask.getMaxRetries()) && !entity.isEditing()) {
                        isdownload = true;
                    }
                }

                itemView.setData(entity, isdownload);

                // Only status 4 rows show a size, taken from the presenter for that chapter's
                // getProgress value.
                if (task.getVersion() == 4) {
                    itemView.setFileSize(p.getDownloadSize(task.getProgress()));
                }

                itemView.setEdit(entity.isEditing());
                // The listener captures the bind-time position, so each toggle is written to that
                // index in the presenter and the footer text is refreshed.
                itemView.setOnDownloadItemSelectListener(selected -> {
                    p.setItemSelected(position, selected);
                    updateEditAlert();
                });
            }
        };

        chapterAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against an adapter position outside the presenter's current list, e.g.
                // position 5 when only 3 items remain.
                int itemCount = p.getItems().size();
                if(position >= 0 && position < itemCount) {
                    EditableItem<ChapterTaskInfo> item = p.getItems().get(position);
                    // Taps do nothing in edit mode, where rows toggle through their select
                    // listener instead. Status 0 or 1 calls deselectItem, 4 opens ReadActivity
                    // with the chapter's getProgress value and downloadType, 3 calls toggleItem;
                    // any other status is ignored.
                    if (item != null && !item.isEditing()) {
                        ChapterTaskInfo task = item.getItem();
                        int status = task.getVersion();
                        if (status == 1 || status == 0) {
                            p.deselectItem(task);
                        } else if (status == 4) {
                            ReadActivity.startWithType(ChapterManageActivity.this, task.getProgress(), downloadType);
                        } else if (status == 3) {
                            p.toggleItem(task);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
        mRecyclerView.setAdapter(chapterAdapter);

        // Runs before the load/download branch so startDownload receives the manga task's type
        // rather than the intent's.
        if (mangaId != null) {
            MangaTaskInfo mangaTask = DownloadTaskManager.getInstance().getMangaTask(mangaId);
            if (mangaTask != null && mangaTask.getPageLimit() != null) {
                downloadType = mangaTask.getPageLimit();
            }
        }
        // Without a pending sticky request the saved list is loaded; with one, a missing data
        // object or chapter list means neither path runs.
        if (!shouldDownload) {
            p.loadData(false);
        } else {
            if (downloadData != null && downloadChapters != null) {
                p.startDownload(downloadData, downloadChapters, downloadType);
            }
        }
        setupTitleBar();
    }

    /**
     * Darkens the delete label when anything is selected and fills the alert with the selected
     * count and the free storage size from CommonUtils.
     */
    private void updateEditAlert() {
        DownloadTaskPresenterImpl p = (DownloadTaskPresenterImpl) presenter;
        List<EditableItem<ChapterTaskInfo>> list = p.getSelectedItems();
        if (list.size() != 0) {
            mTvEditDelete.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            mTvEditDelete.setTextColor(getResources().getColor(R.color.color_e2e2e2));
        }
        mTvEditAlert.setText(String.format(getString(R.string.chapter_manage_select_alert), list.size(), CommonUtils.getFreeStorageSize(this)));
    }

    private void setupTitleBar() {
        mTitleBar.setRightType(1);
        mTitleBar.setRightIcon(R.drawable.icon_delete_selector);
        mTitleBar.setRightIconWidth(ScreenUtils.dp2px(this, 35.0F));
        mTitleBar.setRightIconHeight(ScreenUtils.dp2px(this, 35.0F));
        mTitleBar.setClickListener(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onLeftAction(View v) {
                // Back closes the top activity on the app's own stack.
                ActivityStack.getInstance().finishTop();
            }

            @Override
            public void onRightAction(View v) {
                // The right icon's selected state mirrors edit mode: each tap flips it and passes
                // the new value to setEditing.
                boolean selected = !mTitleBar.isRightIconSelected();
                mTitleBar.setRightIconSelect(selected);
                ((DownloadTaskPresenterImpl) presenter).setEditing(selected);
            }

            @Override
            public void onRightIcon2Action(View v) {
            }
        });

        DownloadTaskPresenterImpl p = (DownloadTaskPresenterImpl) presenter;
        // The select-all view being selected means the next click selects everything: when all
        // items are selected the text switches to cancel and the state becomes false, so the click
        // below calls setAllSelected(false).
        p.setAllSelectedListener((AllSelectedListener) allSelected -> {
            mTvEditSelectAll.setText((allSelected ? getString(R.string.cancel_check_all) : getString(R.string.check_all)));
            mTvEditSelectAll.setSelected(!allSelected);
        });
        mTvEditSelectAll.setOnClickListener(v -> {
            p.setAllSelected(mTvEditSelectAll.isSelected());
            updateEditAlert();
        });

        mTvEditDelete.setOnClickListener(v -> {
            // Copies the selection so the loop walks a snapshot even if selectItem changes the
            // presenter's selected list; the refresh event is posted before deleteSelected runs.
            List<EditableItem<ChapterTaskInfo>> list = new ArrayList<>();
            list.addAll(p.getSelectedItems());
            for (EditableItem<ChapterTaskInfo> item : list) {
                p.selectItem(item.getItem());
            }

            RefreshDownloadActivityEvent event = new RefreshDownloadActivityEvent();
            EventBusUtils.postEvent(event);

            p.deleteSelected();
        });
    }

    @Override
    public void showLoading() {
        showProgress("", getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    /**
     * Registers with EventBus before returning, so a sticky DownloadDataEvent can be delivered on
     * registration and set the download fields that initView reads.
     */
    protected DownloadTaskPresenterImpl createModel() {
        EventBusUtils.registerSubscriber(this);

        Intent intent = getIntent();
        mangaId = (Integer) intent.getSerializableExtra(EXTRA_MANGA_ID);
        mangaTitle = intent.getStringExtra(EXTRA_MANGA_TITLE);
        // Stays 0 when the caller used the start overload without a type.
        downloadType = intent.getIntExtra("type", 0);
        return new DownloadTaskPresenterImpl(mangaId);
    }

    /**
     * Sticky, so an event posted before this activity registered is still received; it only stores
     * the values and initView acts on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDownloadDataEvent(DownloadDataEvent event) {
        downloadData = event.getData();
        downloadChapters = event.getChapters();
        shouldDownload = event.isShouldDownload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (chapterAdapter != null && needsRefresh) {
            chapterAdapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createModel.
        EventBusUtils.unregisterSubscriber(this);
    }

    @Override
    public void showItems(List<EditableItem<ChapterTaskInfo>> chapters, boolean isRefresh) {
        // The list arguments are unused; the adapter rereads the presenter's list.
        chapterAdapter.notifyDataSetChanged();
        updateStartButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Runs the whole setup again, rebuilding the adapter and listeners and reloading or
        // restarting the download from the current field values.
        this.initView(null);
    }

    /**
     * Passes only id and title, so downloadType starts at 0. The Integer id is stored as a
     * Serializable extra, matching the getSerializableExtra read, and may be null.
     */
    public static void start(Context context, Integer mangaId, String title) {
        final Intent intent = new Intent(context, ChapterManageActivity.class);
        intent.putExtra(EXTRA_MANGA_ID, mangaId);
        intent.putExtra(EXTRA_MANGA_TITLE, title);

        CommonUtils.startActivitySafely(context, intent);
    }

    /**
     * Same as the other overload, but also records the type under "type".
     */
    public static void start(Context context, DownloadData downloadData, int type) {
        final Intent intent = new Intent(context, ChapterManageActivity.class);
        intent.putExtra(EXTRA_MANGA_ID, downloadData.getId());
        intent.putExtra(EXTRA_MANGA_TITLE, downloadData.getTitle());
        intent.putExtra("type", type);

        CommonUtils.startActivitySafely(context, intent);
    }

    @Override
    public void onEditingChanged(boolean editing) {
        // Each change of edit mode resets select-all so its next click selects everything, shows
        // or hides the edit footer and alert, and on leaving edit mode recomputes the start
        // button.
        mTvEditSelectAll.setSelected(true);
        chapterAdapter.notifyDataSetChanged();
        mLayoutEdit.setVisibility(editing ? View.VISIBLE : View.GONE);

        if (editing) {
            mStartTextView.setVisibility(View.GONE);
        } else {
            updateStartButton();
        }
        mTvEditAlert.setVisibility(editing ? View.VISIBLE : View.GONE);
        updateEditAlert();
    }

    @OnClick(R.id.startAll)
    public void onStartAllClick(View view) {
        // Status 0 or 1 relabels the button and calls selectAll, status 3 relabels it and calls
        // deselectAll; a missing task or null status hides the button.
        MangaTaskInfo mangaTask = DownloadTaskManager.getInstance().getMangaTask(mangaId);

        if (mangaTask != null && mangaTask.getVersion() != null) {
            if (mangaTask.getVersion() == 0 || mangaTask.getVersion() == 1) {
                mStartTextView.setText(R.string.start_all);
                ((DownloadTaskPresenterImpl) presenter).selectAll();
            } else if (mangaTask.getVersion() == 3) {
                mStartTextView.setText(R.string.pause_all);
                ((DownloadTaskPresenterImpl) presenter).deselectAll();
            }
        } else {
            mStartTextView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.downloadMore)
    public void onDownloadMoreClick(View view) {
        // Loading more chapters requires a login; otherwise LoginActivity opens instead.
        if (UserRepository.getInstance().isLoginIn()) {
            DownloadActivity.start(this, mangaId, downloadType);
        } else {
            CommonUtils.startActivityByClass(this, LoginActivity.class);
        }
    }

    @Override
    public void showSelectedCount(int selectedCount) {
        chapterAdapter.notifyItemChanged(selectedCount);
        updateStartButton();
    }

    @Override
    public void showEditMode() {
        ((DownloadTaskPresenterImpl) presenter).setEditing(false);
        mTitleBar.setRightIconSelect(false);
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        // The redraw is posted through TaskExecutor instead of running inside this callback.
        TaskExecutor.getInstance().post(() -> {
            chapterAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Hidden when there is no presenter, no manga task or status, edit mode is on, or the
     * presenter or adapter has no items. Otherwise status 0 or 1 shows pause_all and 3 shows
     * start_all; any other status, e.g. 4, hides it.
     */
    private void updateStartButton() {
        if (presenter == null) {
            return;
        }
        MangaTaskInfo mangaTask = DownloadTaskManager.getInstance().getMangaTask(mangaId);
        if (mangaTask != null && mangaTask.getVersion() != null) {
            if (((DownloadTaskPresenterImpl) presenter).isEditing()) {
                mStartTextView.setVisibility(View.GONE);
                Logger.logDebug("updateStartText=====================================editing==gone");
            } else {
                if (((DownloadTaskPresenterImpl) presenter).getItems() == null || ((DownloadTaskPresenterImpl) presenter).getItems().size() == 0 || chapterAdapter == null || chapterAdapter.getItemCount() == 0) {
                    mStartTextView.setVisibility(View.GONE);
                    Logger.logDebug("updateStartText=====================================nodata==gone");
                } else {
                    Logger.logDebug("updateStartText=====================================status:" + mangaTask.getVersion());
                    if (mangaTask.getVersion() == 0 || mangaTask.getVersion() == 1) {
                        mStartTextView.setVisibility(View.VISIBLE);
                        mStartTextView.setText(R.string.pause_all);
                    } else if (mangaTask.getVersion() == 3) {
                        mStartTextView.setVisibility(View.VISIBLE);
                        mStartTextView.setText(R.string.start_all);
                    } else {
                        mStartTextView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            mStartTextView.setVisibility(View.GONE);
        }
    }
}
