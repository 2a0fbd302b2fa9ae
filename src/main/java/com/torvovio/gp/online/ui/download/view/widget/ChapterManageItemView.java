/*
 * A list row for one chapter download task. After inflation it binds its child views and wires the
 * edit toggle. setData stores an EditableItem and redraws the label, the percentage progress, the
 * text colours and a state-dependent status text and control icon. Clicking the edit icon flips
 * its selected flag and reports the new value through OnDownloadItemSelectListener, but only while
 * a listener is set. setFileSize overwrites the percentage text with a formatted size, which lasts
 * only until the next setData.
 */
package com.torvovio.gp.online.ui.download.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.utils.FileUtil;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.vn.R;

public class ChapterManageItemView extends RelativeLayout {

    public ChapterManageItemView(Context context) {
        super(context);
    }

    public ChapterManageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterManageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.iv_download_edit)
    protected ImageView mIvEdit;
    @BindView(R.id.chapter_index_text)
    protected TextView mChapterIndexText;
    @BindView(R.id.tv_continue)
    protected TextView mContinueText;
    @BindView(R.id.file_size_text)
    protected TextView mFileSizeText;
    @BindView(R.id.status_text)
    protected TextView mStatusText;
    @BindView(R.id.progress_bar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.control_button)
    protected ImageView mPlayImage;


    private OnDownloadItemSelectListener listener;

    private EditableItem<ChapterTaskInfo> editableSource;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ButterKnife fills the @BindView fields here, so this must run before bindListeners,
        // which dereferences mIvEdit.
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        mIvEdit.setOnClickListener(v -> {
            // With no listener registered the click does nothing at all, not even toggling the
            // icon's selected look.
            if (listener != null) {
                mIvEdit.setSelected(!mIvEdit.isSelected());
                listener.onSelectedChanged(mIvEdit.isSelected());
            }
        });
    }


    public void setData(EditableItem<ChapterTaskInfo> editable, boolean isTop) {
        editableSource = editable;
        refreshState(isTop);
    }


    /**
     * Does nothing until setData has supplied a non-null item. isTop shows the continue label and
     * uses the color_333333 text colour; other rows hide it and use color_979797.
     */
    private void refreshState(boolean isTop) {
        if (editableSource == null) return;

        if (isTop) {
            mContinueText.setVisibility(VISIBLE);
            mFileSizeText.setTextColor(getResources().getColor(R.color.color_333333));
            mStatusText.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            mContinueText.setVisibility(GONE);
            mFileSizeText.setTextColor(getResources().getColor(R.color.color_979797));
            mStatusText.setTextColor(getResources().getColor(R.color.color_979797));
        }
        // Takes the selection from the model, so the icon never keeps whatever this view showed
        // for an earlier item.
        mIvEdit.setSelected(editableSource.isSelected());
        ChapterTaskInfo taskInfo = editableSource.getItem();
        Integer pageIndex = taskInfo.getChapterIndex();
        // The index appears twice: the raw number, then the chapter_index string formatted with
        // the same value, e.g. index 7 gives "7 - " followed by that formatted text.
        String text = (pageIndex) + " - " + getResources().getString(R.string.chapter_index, pageIndex);
        mChapterIndexText.setText(text);
        // Multiplying before dividing keeps integer precision: 3 of 8 gives 300 / 8 = 37.
        // totalCount must be non-zero, since integer division by zero throws.
        int percent = (100 * taskInfo.getDownloadedCount()) / taskInfo.getTotalCount();
        mProgressBar.setProgress(percent);
        text = String.format("%d%%", percent);
        mFileSizeText.setText(text);
        // -1 marks "no match", so for state 2 or any unlisted value the previous status text and
        // icon stay as they were.
        int stateText = -1;
        int stateImage = -1;

        switch (taskInfo.getState()) {
            // States 0 and 1 both display as downloading, with the pause icon.
            case 0:
            case 1:
                stateText = R.string.downloading;
                stateImage = R.drawable.icon_pause;
                break;
            case 3:
                stateText = R.string.pausing;
                stateImage = R.drawable.icon_play;
                break;
            case 4:
                stateText = R.string.finished;
                stateImage = R.drawable.icon_finish;
                break;
            default:
                break;
        }
        if (stateText != -1)
            mStatusText.setText(stateText);
        if (stateImage != -1)
            mPlayImage.setImageResource(stateImage);
    }

    /**
     * Replaces the percentage written by refreshState with a human-readable size.
     */
    public void setFileSize(long totalSize) {
        String fileSize = FileUtil.formatSize(totalSize);
        mFileSizeText.setText(fileSize);
    }

    /**
     * Only hides or shows the edit icon; its selected state is left untouched.
     */
    public void setEdit(boolean isEdit) {
        mIvEdit.setVisibility(isEdit ? VISIBLE : GONE);
    }

    public void setOnDownloadItemSelectListener(OnDownloadItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDownloadItemSelectListener {
        void onSelectedChanged(boolean isSelected);
    }
}
