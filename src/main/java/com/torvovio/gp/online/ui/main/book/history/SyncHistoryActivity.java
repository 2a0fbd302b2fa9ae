/*
 * Offers to upload the histories stored on the device to the current history source, then closes
 * itself. It finishes at once when there are no local histories. Otherwise a dialog asks the user,
 * and only the positive button keeps the activity open after the dialog goes away. A successful
 * upload clears the local histories and posts RefreshHistoryEvent so the history list reloads,
 * while a failure keeps them. Either way a snackbar is shown, and the activity finishes when the
 * snackbar is dismissed.
 */
package com.torvovio.gp.online.ui.main.book.history;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.RefreshHistoryEvent;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.ui.dialog.CartoonDialog;
import com.torvovio.gp.online.ui.main.book.history.repository.HistoryLocalDataSource;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

import java.util.List;

public class SyncHistoryActivity extends BaseActivity {

    @BindView(R.id.root_layout)
    protected RelativeLayout mRootContainer;

    /**
     * Set when the upload starts, so that dismissing the dialog does not finish the activity
     * before the result arrives.
     */
    private boolean mSyncing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sync_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The list is read once here and that same list is uploaded, so entries added while the
        // dialog is open are not included.
        final List<HistoryData> histories = HistoryLocalDataSource.loadAllHistories();
        if (histories == null || histories.isEmpty()) {
            finish();
        } else {
            CartoonDialog dialog = new CartoonDialog.Builder(SyncHistoryActivity.this)
                    .setImageResource(R.drawable.img_dialog_synchistory).setImageSize(150, 75)
                    .setTopMargin(69).setTitle(R.string.sync_history_title).setTitleTextSize(14)
                    .setMessage(R.string.sync_history_content)
                    .setShowDeleteButton(true).setPositiveButton(R.string.sync_history_now,
                    (dialogInterface, which) -> {
                        mSyncing = true;
                        dialogInterface.dismiss();
                        showProgress(getString(R.string.sync_history_ing), "");
                        // Uses whichever source HistoryDataModel holds at this moment;
                        // observeLogin sets it to the remote source before launching this screen.
                        HistoryDataModel.getInstance().getDataSource().saveHistories(histories)
                                .subscribe(result -> {
                                    dismissProgress();
                                    // Local entries are cleared only after the upload has
                                    // succeeded; the failure branch leaves them in place.
                                    HistoryLocalDataSource.clearHistories();
                                    EventBusUtils.postEvent(new RefreshHistoryEvent());
                                    TSnackbar.show(SyncHistoryActivity.this, R.string.sync_success,
                                            new TSnackbar.Callback() {
                                                @Override
                                                public void onDismissed(TSnackbar snackbar,
                                                        int event) {
                                                    finish();
                                                }
                                            });

                                }, error -> {
                                    Logger.logError("sync failed", error);
                                    dismissProgress();
                                    TSnackbar.show(SyncHistoryActivity.this, R.string.sync_failed,
                                            new TSnackbar.Callback() {
                                                @Override
                                                public void onDismissed(TSnackbar snackbar,
                                                        int event) {
                                                    finish();
                                                }
                                            });
                                });
                    }).setOnDismissListener(dialogInterface -> {
                        // Closing the dialog without choosing to sync ends the activity.
                        if (!mSyncing) {
                            finish();
                        }
                    }).create();
            // Cancelling the dialog also finishes the activity.
            dialog.setOnCancelListener(dialogInterface -> finish());
            dialog.show();
        }
    }
}
