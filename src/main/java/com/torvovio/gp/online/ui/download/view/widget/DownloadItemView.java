/*
 * A selectable cell showing one chapter's page index. setData stores a SelectedDownloadData and
 * refreshState derives the view's enabled, selected and lock-icon state from it. Finished chapters
 * are disabled and unselected. Other chapters mirror the selection flag and show the lock unless
 * the chapter is free or already paid.
 */
package com.torvovio.gp.online.ui.download.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvovio.gp.online.ui.download.model.SelectedDownloadData;
import com.torvovio.gp.vn.R;

public class DownloadItemView extends RelativeLayout {

    public DownloadItemView(Context context) {
        super(context);
    }

    public DownloadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.text)
    protected TextView mText;
    @BindView(R.id.iv_download_lock)
    protected ImageView mIvLock;

    private SelectedDownloadData data;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only binds the two child views; no listeners are attached here.
        ButterKnife.bind(this);
    }

    public void setData(SelectedDownloadData data) {
        this.data = data;
        refreshState();
    }

    private void refreshState() {
        // Leaves the cell unchanged when either the wrapper or its chapter data is missing.
        if (data == null || data.getData() == null) return;
        String text = String.valueOf(data.getData().getMangaPageIndex());
        mText.setText(text);
        // Both the cell and its text are set, so a finished chapter cannot look selected or take
        // clicks through either view.
        if (data.isFinished()) {
            mText.setSelected(false);
            setSelected(false);
            mText.setEnabled(false);
            setEnabled(false);
            mIvLock.setVisibility(GONE);
        } else {
            mText.setEnabled(true);
            setEnabled(true);

            // The cell and its text share one selected flag so their selector drawables agree.
            boolean isDownload = data.isSelected();
            setSelected(isDownload);
            mText.setSelected(isDownload);

            //是否免费 0=需要金币，1=免费
            if (data.getData().getIsFree() == 0) {
                // A paid chapter with no user record counts as unpaid, so the lock is shown.
                if (data.getData().getChapterUser() != null) {
                    //是否扣费0 未扣 1 已扣
                    if (data.getData().getChapterUser().getIsPay() == 1) {
                        mIvLock.setVisibility(GONE);
                    } else {
                        mIvLock.setVisibility(VISIBLE);
                    }
                } else {
                    mIvLock.setVisibility(VISIBLE);
                }
            } else {
                mIvLock.setVisibility(GONE);
            }
        }
    }
}
