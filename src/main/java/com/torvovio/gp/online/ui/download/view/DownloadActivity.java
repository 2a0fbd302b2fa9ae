/*
 * Shows a three-column grid of a manga's chapters so the user can pick some for download. A
 * presenter owns the selectable item list and, through the view contract, tells this activity when
 * to redraw, update the selected count, show a pay dialog, require login or move on to the confirm
 * screen. The adapter is built over the presenter's list, so presenter changes only appear after
 * notifyDataSetChanged in showDownloadState or refreshSelection. initView must attach the view and
 * build the adapter before the first loadDownloadInfo. The first load, the retry button and a
 * RefreshDownloadActivityEvent all reload using the type read from the launch intent.
 */
package com.torvovio.gp.online.ui.download.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.DownloadDataEvent;
import com.torvovio.gp.online.event.entity.RefreshDownloadActivityEvent;
import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.ui.dialog.CartoonDialog;
import com.torvovio.gp.online.ui.download.contract.DownloadSelectContract;
import com.torvovio.gp.online.ui.download.model.SelectedDownloadData;
import com.torvovio.gp.online.ui.download.presenter.DownloadSelectPresenterImpl;
import com.torvovio.gp.online.ui.download.view.widget.DownloadItemView;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.mine.myasset.AssetActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.widget.decoration.GridSpacingItemDecoration;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 章节选择页
 */
public class DownloadActivity extends MvpActivity implements DownloadSelectContract.DownloadSelectView{

    /**
     * Extra keys written by start and read back in newPresenter; both sides must use the same
     * strings.
     */
    private static final String MANGA_ID_KEY = "mangaId";
    private static final String TYPE_KEY = "type";

    @BindView(R.id.is_finished_text)
    protected TextView mIsFinishedText;
    @BindView(R.id.content_layout)
    protected RelativeLayout mContentLayout;
    @BindView(R.id.sort_text)
    protected TextView mSortText;
    @BindView(R.id.sort_img)
    protected ImageView mSortImg;
    @BindView(R.id.choose_count_text)
    protected TextView mChooseCountText;
    @BindView(R.id.select_all_text)
    protected TextView mAllSelectText;
    @BindView(R.id.start_all_text)
    protected TextView mStartText;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    private BaseRecyclerAdapter<SelectedDownloadData> mAdapter;
    private LoadAndRetryManager mLoadAndRetryManager;
    /**
     * Launch type from the intent, 0 when the extra is absent. It is passed unchanged to every
     * load and download call and to ChapterManageActivity.
     */
    private int mType = 0;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Sets mType as a side effect while building the presenter, so load calls that read mType
     * depend on this having run first. If the mangaId extra is missing, the cast yields null and
     * the presenter receives null.
     */
    protected DownloadSelectPresenterImpl newPresenter() {
        Intent intent = getIntent();
        Integer mangaId = (Integer) intent.getSerializableExtra(MANGA_ID_KEY);
        mType = intent.getIntExtra(TYPE_KEY, 0);
        return new DownloadSelectPresenterImpl(mangaId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((DownloadSelectPresenterImpl) presenter).attachView(this);
        EventBusUtils.registerSubscriber(this);
        // Wraps the content layout so it can switch between the content, error and empty states.
        // onRetry hands over the retry view so its button can be wired to a reload.
        mLoadAndRetryManager = LoadAndRetryManager.create(mContentLayout, new LoadAndRetryCallback(){
            @Override
            public void onRetry(View retryView) {
                setRetryListener(retryView);
            }
        });
        // Each row's DownloadItemView is given its SelectedDownloadData to draw. The backing list
        // comes from the presenter, which also handles selection.
        mAdapter = new BaseRecyclerAdapter<SelectedDownloadData>(this, R.layout.view_download_item, ((DownloadSelectPresenterImpl) presenter).getSelectedItems()) {
            @Override
            protected void convert(ItemViewHolder holder, SelectedDownloadData item, int position) {
                ((DownloadItemView)holder.getConvertView()).setData(item);
            }
        };
        mAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Ignores positions outside the presenter's list, such as -1 for a holder that is
                // no longer bound, before indexing into it.
                if (position < 0 || position >= ((DownloadSelectPresenterImpl) presenter).getSelectedItems().size()) {
                    return;
                }
                SelectedDownloadData item = (SelectedDownloadData) ((DownloadSelectPresenterImpl) presenter).getSelectedItems().get(position);
                // Chapters that have already been downloaded cannot be toggled. Any other item
                // flips its selected flag through the presenter.
                if (item.isFinished()) return; // 已经下载过的章节，不可选
                ((DownloadSelectPresenterImpl) presenter).setItemSelected(position, !item.isSelected());
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spacing uses 3 columns with 15dp gaps and must match the span of 3 in the
        // GridLayoutManager on the next line.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPx(this, 15.0F), true));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        ((DownloadSelectPresenterImpl) presenter).loadDownloadInfo(mType);
    }

    /**
     * Runs on the main thread because the reload ends in view updates. The subscription lasts from
     * initView until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshDownloadActivityEvent event) {
        ((DownloadSelectPresenterImpl) presenter).loadDownloadInfo(mType);
    }

    /**
     * Wires the tv_retry button inside the error view to reload with the same type.
     */
    private void setRetryListener(View retryView) {
        View viewById = retryView.findViewById(R.id.tv_retry);
        viewById.setOnClickListener(v -> {
            ((DownloadSelectPresenterImpl) presenter).loadDownloadInfo(mType);
        });
    }

    @Override
    public void hideLoading() {
        mLoadAndRetryManager.showContent();
    }

    @Override
    public void showDownloadState(DownloadData downloadData, boolean sortByReverse) {
        mAdapter.notifyDataSetChanged();
        if (sortByReverse) {
            mLoadAndRetryManager.showError();
        } else {
            String finishedText;
            if (downloadData.getIsFinished() == 0) {
                if (downloadData.getUpdateTime() == null) {
                    finishedText = getString(R.string.detail_status_only);
                } else {
                    finishedText = getString(R.string.detail_status, downloadData.getUpdateTime());
                }
            } else {
                finishedText = getString(R.string.detail_item_ended);
            }
            mIsFinishedText.setText(finishedText);
            String str = getString(R.string.download_choose_count, 0);
            mChooseCountText.setText(str);
            mStartText.setEnabled(false);
            mLoadAndRetryManager.showContent();
            mAllSelectText.setEnabled(!((DownloadSelectPresenterImpl) presenter).isAllFinished());
            boolean selected = !mSortText.isSelected();
            mSortImg.setSelected(selected);
        }
    }

    @Override
    public void showPayDialog(DownloadData mangaData, int discCount, List<DownloadChapterData> tempList, boolean preparePay, int price, double chirpCount) {
        new CartoonDialog.Builder(this)
                .setImageResource(R.drawable.img_download_pay)
                .setImageSize(155, 92)
                .setTopMargin(77)
                .setTitleTextSize(18)
                .setTitle(String.format(getString(R.string.download_unlock_title), price))
                .setMessage(String.format(getString(R.string.download_unlock_balance), chirpCount))
                .setPositiveButton(R.string.download_unlock, (dialog, which) -> {
                    dialog.dismiss();
                    if (preparePay) {
                        ((DownloadSelectPresenterImpl) presenter).payForDownload(mangaData, discCount, tempList);
                    } else {
                        CommonUtils.startActivityByClass(DownloadActivity.this, AssetActivity.class);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    @Override
    public void showEmpty() {
        mLoadAndRetryManager.showEmpty();
    }

    @Override
    public void refreshSelection() {
        mAdapter.notifyDataSetChanged();
        mAllSelectText.setEnabled(!((DownloadSelectPresenterImpl) presenter).isAllFinished());
        List<SelectedDownloadData> list = mAdapter.getItems();
        if (list != null && list.size() != 0) {
            int selectedCount = 0;
            for (SelectedDownloadData item : list) {
                if (item.isSelected()) {
                    selectedCount++;
                }
            }
            showSelectedCount(selectedCount);
        }
    }

    @Override
    public void showAllSelected(boolean isAllSelected) {
        if (isAllSelected) {
            mAllSelectText.setText(R.string.cancel_check_all);
        } else {
            mAllSelectText.setText(R.string.check_all);
        }
    }

    @Override
    public void showSelectedCount(int count) {
        String str = getString(R.string.download_choose_count, count);
        mChooseCountText.setText(str);
        // Start is enabled only for a nonzero count, so it cannot be pressed with nothing chosen.
        mStartText.setEnabled(count != 0);
    }

    @OnClick({R.id.sort_text, R.id.sort_img})
    public void onSortClick(View view) {
        List<SelectedDownloadData> items = mAdapter.getItems();
        if (items == null || items.size() <= 1) return;
        boolean selected = !mSortText.isSelected();
        Collections.reverse(items);
        mAdapter.notifyDataSetChanged();
        mSortText.setSelected(selected);
        mSortText.setText(selected ? (R.string.detail_item_deascend) : (R.string.detail_item_ascend));
        mSortImg.setSelected(!mSortText.isSelected());
    }

    @OnClick(R.id.select_all_text)
    public void onAllCheckClick(View view) {
        // If the presenter reports everything selected, this deselects all; otherwise it selects
        // all.
        boolean select = !((DownloadSelectPresenterImpl) presenter).isAllSelected();
        ((DownloadSelectPresenterImpl) presenter).setSelectAll(select);
    }

    @OnClick(R.id.start_all_text)
    public void onStartClick(View view) {
        // From Android M on, external storage write access is granted at runtime. If it is
        // missing, a request is made with code 4 and the download continues in
        // onRequestPermissionsResult. Below M the permission is granted at install, so the
        // download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DownloadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            } else {
                ((DownloadSelectPresenterImpl) presenter).downloadSelected(mType);
            }
        } else {
            ((DownloadSelectPresenterImpl) presenter).downloadSelected(mType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4 from onStartClick is handled here. An empty grantResults, which is
        // returned when the request is interrupted, falls through to the denied branch and shows a
        // snackbar.
        if (requestCode != 4) return;
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 申请成功
            Logger.logDebugWithTag("file", "permission is granted after requested！");
            ((DownloadSelectPresenterImpl) presenter).downloadSelected(mType);
            // 申请失败，弹出提示
        } else {
            Logger.logDebugWithTag("file", "permission is granted after requested！");
            TSnackbar.a(this, R.string.permission_failed_alert, R.drawable.icon_cancel_collection);
        }
    }

    @Override
    public void showToast(int strId) {
        TSnackbar.a(this, strId);
    }

    @Override
    public void showDownloadConfirm(DownloadData data, ArrayList<DownloadChapterData> list) {
        // The event is posted sticky so ChapterManageActivity receives it when it registers after
        // starting. The post must therefore happen before the start call.
        EventBusUtils.postStickyEvent(new DownloadDataEvent(data, list, true));
        ChapterManageActivity.start(DownloadActivity.this, data, mType);
    }

    @Override
    public void showLoginRequired() {
        CommonUtils.startActivityByClass(DownloadActivity.this, LoginActivity.class);
    }

    @Override
    public void showPayLoading() {
        showProgress("", "");
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    /**
     * mangaId is stored as a Serializable Integer extra, which is why newPresenter reads it with
     * getSerializableExtra and a cast.
     */
    public static void start(Context context, Integer mangaId, int type) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra(MANGA_ID_KEY, mangaId);
        intent.putExtra(TYPE_KEY, type);
        CommonUtils.startActivitySafely(context, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initView, so events stop reaching a destroyed
        // activity.
        EventBusUtils.unregisterSubscriber(this);
    }
}
