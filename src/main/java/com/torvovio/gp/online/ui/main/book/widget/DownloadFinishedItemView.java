/*
 * List row for a finished manga download, backed by an EditableItem that wraps a MangaTaskInfo.
 * setData stores the item, and updateView fills in the cover, title, chapter-count line,
 * check-mark selection and the total on-disk size of the manga's download folder. Edit mode is
 * shown by sliding views. Entering moves the check image to translation 0 and shifts the content
 * container right by 50 dp. Leaving moves the check image to -50 dp and the content back to 0.
 * Every setData call plays the matching animation, starting from the views' current translations.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.utils.FileUtil;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;
import com.torvovio.gp.vn.R;

import java.io.File;

public class DownloadFinishedItemView extends RelativeLayout {
    /**
     * Length in milliseconds of the edit slide, applied to the whole animator set so both views
     * move together.
     */
    private static final long ANIMATION_DURATION = 150;
    /**
     * The bound row data; it is null until setData is called, and updateView does nothing while it
     * is null.
     */
    private EditableItem<MangaTaskInfo> item;
    @BindView(R.id.image) protected ImageView mImage;
    @BindView(R.id.title_text) protected TextView mTitleText;
    @BindView(R.id.read_chapter_text) protected TextView mReadChapterText;
    @BindView(R.id.update_chapter_text) protected TextView mUpdateChapterText;
    @BindView(R.id.checked_image) protected ImageView mCheckedImage;
    @BindView(R.id.content_container) protected RelativeLayout mContentContainer;

    public DownloadFinishedItemView(Context context) {
        super(context);
    }

    public DownloadFinishedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadFinishedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields; setData has to come after inflation, since updateView uses
        // them.
        ButterKnife.bind(this);
    }

    public void setData(EditableItem<MangaTaskInfo> item) {
        this.item = item;
        updateView();
    }

    private void updateView() {
        if (item != null) {
            // Runs the slide on every bind, even when the mode has not changed; when a view is
            // already at its target, nothing visibly moves.
            setEditStatus(item.isEditing());
            MangaTaskInfo mangaTaskInfo = item.getItem();
            ImageLoader3.loadUrlFitXy(getContext(), mangaTaskInfo.getCoverUrl(), mImage, R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
            mTitleText.setText(mangaTaskInfo.getTitle());

            // getSpeed supplies the number formatted into download_chapter_count.
            Integer downloadChapterCount = mangaTaskInfo.getSpeed();
            String downloadChapterText = getResources().getString(R.string.download_chapter_count, downloadChapterCount);
            mReadChapterText.setText(downloadChapterText);

            // The selected state of the check image reflects whether the item is selected.
            mCheckedImage.setSelected(item.isSelected());
            //calculate total download size
            String dirName = DownloadTaskManager.getMangaDir(mangaTaskInfo.getMangaId());
            File dir = new File(dirName);
            // Walks the manga folder synchronously each time the row is bound. The byte total is
            // turned into text by FileUtil.formatSize before it is put into download_file_size.
            long totalSize = FileUtil.calculateDirSize(dir);
            String totalSizeText = FileUtil.formatSize(totalSize);
            String finalText = getResources().getString(R.string.download_file_size, totalSizeText);
            mUpdateChapterText.setText(finalText);
        }
    }

    /**
     * Only animates; it does not change the item's editing flag, so isEditing keeps reporting the
     * item's value.
     */
    public void setEditStatus(boolean editing) {
        if (editing) {
            animateEditIn();
        } else {
            animateEditOut();
        }
    }

    /**
     * If dpToPx turns 50 dp into 100 px, the check image moves from -100 to 0 and the content from
     * 0 to 100, which uncovers the check on the left.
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

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(checkedAnimator, contentAnimator);
        animatorSet.start();
    }

    /**
     * Reverses animateEditIn: the check image slides left to minus 50 dp and the content returns
     * to its laid-out position.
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

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(checkedAnimator, contentAnimator);
        animatorSet.start();

    }

    /**
     * Reports the bound item's flag, not the animation state, and returns false when no item is
     * set.
     */
    public boolean isEditing() {
        return item != null && item.isEditing();
    }

    public interface OnItemClickListener {
        void onClick(EditableItem<MangaTaskInfo> item);
    }
}
