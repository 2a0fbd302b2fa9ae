/*
 * Shows one reading-history row: a cover, a title, "read X of total" chapter text, a continue
 * label and a checkbox that slides in during edit mode. setData stores the item and redraws, and
 * each redraw starts a 150 ms slide into or out of edit mode. The slide moves the checkbox, the
 * content and the right container together by translationX. Clicks on the right container go to an
 * OnItemClickListener with the current item, which is null if setData was never called.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.vn.R;

public class HistoryItemView extends RelativeLayout {
    /**
     * Milliseconds, as taken by AnimatorSet.setDuration.
     */
    private static final long ANIMATION_DURATION = 150;

    @BindView(R.id.image)
    protected ImageView mImage;
    @BindView(R.id.title_text)
    protected TextView mTitleText;
    @BindView(R.id.update_chapter_text)
    protected TextView mUpdateChapterText;
    @BindView(R.id.continue_text)
    protected TextView mContinueText;
    @BindView(R.id.checked_image)
    protected ImageView mCheckedImage;
    @BindView(R.id.right_container)
    protected RelativeLayout mRightContainer;
    @BindView(R.id.content_container)
    protected RelativeLayout mContentContainer;

    /**
     * Item last given to setData; it is passed as-is to the click listener.
     */
    private EditableItem<HistoryData> data;
    private OnItemClickListener clickListener;

    public HistoryItemView(Context context) {
        super(context);
    }

    public HistoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the annotated fields; setData before this point would use null views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.right_container)
    protected void onClick() {
        if (clickListener != null) {
            clickListener.onItemClick(data);
        }
    }

    public void setData(final EditableItem<HistoryData> item) {
        data = item;
        bindData();
    }

    private void bindData() {
        if (data != null) {
            // Runs on every bind; when the row is already at the target positions, the animation
            // starts and ends at the same value and nothing visibly moves.
            setEditStatus(data.isEditing());
            ImageLoader3.loadUrlFitXy(getContext(), data.getItem().getImgUrl() , mImage, R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
            mTitleText.setText(data.getItem().getTitle());

            Integer pageIndex = data.getItem().getReadChapter().getMangaPageIndex();

            mCheckedImage.setSelected(data.isSelected());
            mContinueText.setText(R.string.book_history_continue);
            // Formats read_total_chap with the read chapter index and the chapter count, for
            // example 5 and 40.
            String chapterText = getResources().getString(
                    R.string.read_total_chap, pageIndex, data.getItem().getChapterCount());

            mUpdateChapterText.setText(chapterText);
        }
    }

    /**
     * Picks the slide direction only; the current translation of each view is the start point.
     */
    public void setEditStatus(boolean isIngEdit) {
        if (isIngEdit) {
            animateIntoEditMode();
        } else {
            animateOutOfEditMode();
        }
    }

    /**
     * Moves the checkbox to its layout position (0), the content 50dp right and the right
     * container 134dp right, all in one AnimatorSet.
     */
    private void animateIntoEditMode() {
        // animate checkbox to show
        int checkWidth = ScreenUtils.dpToPx(getContext(), 50.0F);
        int translationX = ScreenUtils.dpToPx(getContext(), 134.0F);
        ObjectAnimator checkBoxAnimator = new ObjectAnimator();
        checkBoxAnimator.setTarget(mCheckedImage);
        checkBoxAnimator.setProperty(View.TRANSLATION_X);
        // Starting from the current translation lets a reverse slide that is still running
        // continue without a jump.
        checkBoxAnimator.setFloatValues(mCheckedImage.getTranslationX(), 0);

        ObjectAnimator mContentAnimator = new ObjectAnimator();
        mContentAnimator.setTarget(mContentContainer);
        mContentAnimator.setProperty(View.TRANSLATION_X);
        mContentAnimator.setFloatValues(mContentContainer.getTranslationX(), checkWidth);

        ObjectAnimator mRightAnimator = new ObjectAnimator();
        mRightAnimator.setTarget(mRightContainer);
        mRightAnimator.setProperty(View.TRANSLATION_X);
        mRightAnimator.setFloatValues(mRightContainer.getTranslationX(), translationX);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_DURATION);
        set.playTogether(checkBoxAnimator, mContentAnimator, mRightAnimator);
        set.start();
    }

    /**
     * Undoes animateIntoEditMode: the content and the right container return to 0, and the
     * checkbox moves 50dp left of its layout position.
     */
    private void animateOutOfEditMode() {
        int checkWidth = ScreenUtils.dpToPx(getContext(), 50.0F);

        ObjectAnimator checkBoxAnimator = new ObjectAnimator();
        checkBoxAnimator.setTarget(mCheckedImage);
        checkBoxAnimator.setProperty(View.TRANSLATION_X);
        checkBoxAnimator.setFloatValues(mCheckedImage.getTranslationX(), -checkWidth);

        ObjectAnimator mContentAnimator = new ObjectAnimator();
        mContentAnimator.setTarget(mContentContainer);
        mContentAnimator.setProperty(View.TRANSLATION_X);
        mContentAnimator.setFloatValues(mContentContainer.getTranslationX(), 0);

        ObjectAnimator mRightAnimator = new ObjectAnimator();
        mRightAnimator.setTarget(mRightContainer);
        mRightAnimator.setProperty(View.TRANSLATION_X);
        mRightAnimator.setFloatValues(mRightContainer.getTranslationX(), 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_DURATION);
        set.playTogether(checkBoxAnimator, mContentAnimator, mRightAnimator);
        set.start();
    }

    /**
     * False when no item is bound, not only when the item is out of edit mode.
     */
    public boolean isEditing() {
        return data != null && data.isEditing();
    }


    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called with the bound item when the right container is clicked, in either mode.
     */
    public interface OnItemClickListener {
        void onItemClick(EditableItem<HistoryData> item);
    }
}
