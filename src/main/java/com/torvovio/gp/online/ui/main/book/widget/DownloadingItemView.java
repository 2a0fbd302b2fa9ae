/*
 * List row for a manga download that is still in progress, backed by an EditableItem that wraps a
 * MangaTaskInfo. setData stores the item, and updateView draws the cover and title. It then sums
 * per-chapter counters into a percentage for the progress bar, picks the status text and the play
 * or pause icon from getVersion, and marks the check image from the item's selection. Taps on the
 * right container are passed to the OnItemClickListener together with the item. Edit mode moves
 * three parts at once: the check image slides in from the left, the content shifts right by 50 dp,
 * and the right container shifts right by 134 dp.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;
import com.torvovio.gp.vn.R;

import java.util.List;

public class DownloadingItemView extends RelativeLayout {
    private static final long ANIMATION_DURATION = 150;
    /**
     * Null until setData is called; while it is null, updateView does nothing and a tap passes
     * null to the listener.
     */
    private EditableItem<MangaTaskInfo> item;
    @BindView(R.id.image) protected ImageView mImage;
    @BindView(R.id.title_text) protected TextView mTitleText;
    @BindView(R.id.read_chapter_text) protected TextView mReadChapterText;
    @BindView(R.id.progress_bar) protected ProgressBar mProgressBar;
    @BindView(R.id.checked_image) protected ImageView mCheckedImage;
    @BindView(R.id.right_container) protected RelativeLayout mRightContainer;
    @BindView(R.id.control_button) protected ImageView mControlButton;
    @BindView(R.id.content_container) protected RelativeLayout mContentContainer;
    /**
     * Optional; a tap with no listener set is ignored.
     */
    private OnItemClickListener clickListener;

    public DownloadingItemView(Context context) {
        super(context);
    }

    public DownloadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @OnClick(R.id.right_container)
    protected void onClick() {
        if (clickListener != null) {
            clickListener.onClick(item);
        }
    }

    public void setData(EditableItem<MangaTaskInfo> item) {
        this.item = item;
        updateView();
    }

    private void updateView() {
        if (item != null) {
            // Plays the edit slide on every bind, starting from the current translations.
            setEditStatus(item.isEditing());
            MangaTaskInfo mangaTaskInfo = item.getItem();
            ImageLoader3.loadUrlFitXy(getContext(), mangaTaskInfo.getCoverUrl(), mImage, R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
            mTitleText.setText(mangaTaskInfo.getTitle());
            int successCount = 0;
            int totalCount = 0;
            //set progress
            List<ChapterTaskInfo> chapters = mangaTaskInfo.getChapterTasks();
            // A null or empty chapter list leaves both sums and the progress at 0.
            if (chapters != null && chapters.size() != 0) {
                for (ChapterTaskInfo chapterTask : chapters) {
                    // Across all chapters, getSortIndex values add up to the finished count and
                    // getStatus values add up to the total.
                    successCount += chapterTask.getSortIndex();
                    totalCount += chapterTask.getStatus();
                }
            }
            int progress = 0;
            // Progress stays 0 until some count is done. Example: sums of 3 and 12 give 3 * 100 /
            // 12 = 25; with sums of 5 and 12, integer division rounds 41.67 down to 41.
            if (successCount != 0) {
                progress = successCount * 100 / totalCount;
            }
            mProgressBar.setProgress(progress);
            Logger.logDebug("successCount:" + successCount + "=====totalCount:" + totalCount + "=======progress:" + progress);
            // -1 means no branch matched. For a getVersion value other than 0, 1 or 3, both the
            // text and the icon keep whatever this row last showed.
            @StringRes int progressTextRId = -1;
            int iconRId = -1;
            // Versions 0 and 1 show the downloading text with a pause icon; version 3 shows the
            // pausing text with a play icon.
            if ((mangaTaskInfo.getVersion() == 1 || mangaTaskInfo.getVersion() == 0)) {
                progressTextRId = R.string.downloading;
                iconRId = R.drawable.icon_pause_yellow;
            } else if (mangaTaskInfo.getVersion() == 3) {
                progressTextRId = R.string.pausing;
                iconRId = R.drawable.icon_play_yellow;
            }

            if (progressTextRId != -1) {
                SpannableStringBuilder progressText = buildProgressText(progressTextRId, progress);
                mReadChapterText.setText(progressText);
            }

            if (iconRId != -1) {
                mControlButton.setImageResource(iconRId);
            }

            mCheckedImage.setSelected(item.isSelected());
        }
    }

    /**
     * Builds the status string, a colon, a space, the progress number and a percent sign, for
     * example the downloading text followed by ": 25%".
     */
    private SpannableStringBuilder buildProgressText(@StringRes int resId, int progress) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(resId))
                .append(": ")
                .append(String.valueOf(progress))
                .append("%");
        return spannableStringBuilder;
    }

    /**
     * Only animates; the item's editing flag is left as it is.
     */
    public void setEditStatus(boolean editing) {
        if (editing) {
            animateEditIn();
        } else {
            animateEditOut();
        }
    }

    /**
     * If dpToPx gives 100 px for 50 dp and 268 px for 134 dp, the check image goes from -100 to 0,
     * the content to 100 and the right container to 268.
     */
    private void animateEditIn() {
        int checkedTranslationX = ScreenUtils.dpToPx(getContext(), 50);
        int contentTranslationX = ScreenUtils.dpToPx(getContext(), 134);

        ObjectAnimator checkedAnimator = new ObjectAnimator();
        checkedAnimator.setTarget(mCheckedImage);
        checkedAnimator.setProperty(TRANSLATION_X);
        checkedAnimator.setFloatValues(mCheckedImage.getTranslationX(), 0);

        ObjectAnimator contentAnimator = new ObjectAnimator();
        contentAnimator.setTarget(mContentContainer);
        contentAnimator.setProperty(TRANSLATION_X);
        contentAnimator.setFloatValues(mContentContainer.getTranslationX(), checkedTranslationX);

        ObjectAnimator rightAnimator = new ObjectAnimator();
        rightAnimator.setTarget(mRightContainer);
        rightAnimator.setProperty(TRANSLATION_X);
        rightAnimator.setFloatValues(mRightContainer.getTranslationX(), contentTranslationX);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(checkedAnimator, contentAnimator, rightAnimator);
        animatorSet.start();
    }

    /**
     * Returns all three parts to rest: the check image to minus 50 dp, and the content and right
     * container to 0.
     */
    private void animateEditOut() {
        int checkedTranslationX = ScreenUtils.dpToPx(getContext(), 50);

        ObjectAnimator checkedAnimator = new ObjectAnimator();
        checkedAnimator.setTarget(mCheckedImage);
        checkedAnimator.setProperty(TRANSLATION_X);
        checkedAnimator.setFloatValues(mCheckedImage.getTranslationX(), -1 * checkedTranslationX);

        ObjectAnimator contentAnimator = new ObjectAnimator();
        contentAnimator.setTarget(mContentContainer);
        contentAnimator.setProperty(TRANSLATION_X);
        contentAnimator.setFloatValues(mContentContainer.getTranslationX(), 0);

        ObjectAnimator rightAnimator = new ObjectAnimator();
        rightAnimator.setTarget(mRightContainer);
        rightAnimator.setProperty(TRANSLATION_X);
        rightAnimator.setFloatValues(mRightContainer.getTranslationX(), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(checkedAnimator, contentAnimator, rightAnimator);
        animatorSet.start();
    }

    /**
     * Based on the bound item, not on the animation; returns false when no item is set.
     */
    public boolean isEditing() {
        return item != null && item.isEditing();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the bound item, which is null if setData was never called.
     */
    public interface OnItemClickListener {
        void onClick(EditableItem<MangaTaskInfo> item);
    }
}
