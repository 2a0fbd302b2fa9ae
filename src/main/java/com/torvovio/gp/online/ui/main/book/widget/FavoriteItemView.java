/*
 * Shows one favorite entry: its cover, title, a "new" badge, and read progress as "read/latest"
 * chapters, plus a mask with a checked state while the list is in edit mode. ButterKnife binds the
 * child views in onFinishInflate, so setData only has an effect after inflation. setData stores
 * the item and redraws from it. A click on the whole view either toggles selection (editing) or
 * opens the details screen (not editing), and a click on the mask always toggles. A toggle shows
 * the new state and reports it to the ToggleListener but does not write it back into the item.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.model.entity.FavoriteData;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.ToggleListener;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.vn.R;

public class FavoriteItemView extends RelativeLayout {

    @BindView(R.id.imageView)
    protected ImageView mIconImageView;
    @BindView(R.id.iv_favorite_new)
    protected ImageView mIconNew;
    @BindView(R.id.title)
    protected TextView mTitleTextView;
    @BindView(R.id.readProgress)
    protected TextView mReadProgressTextView;
    @BindView(R.id.maskView)
    protected RelativeLayout mMaskViewContainer;
    @BindView(R.id.checkedIcon)
    protected ImageView mCheckedImageView;
    @BindView(R.id.checkedText)
    protected TextView mCheckedTextView;

    /**
     * Item last given to setData; null until then, and click handling does nothing while it is
     * null.
     */
    private EditableItem<FavoriteData> data;
    private ToggleListener selectedListener;

    public FavoriteItemView(Context context) {
        super(context);
    }

    public FavoriteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(final EditableItem<FavoriteData> item) {
        data = item;
        bindData();
    }

    private void bindData() {
        if (data != null) {
            // The badge needs both a nonzero is_new flag and normal mode, so it is hidden while
            // editing even for new entries.
            if (data.getItem().getIs_new() != 0 && data.isEditing() == false) {
                mIconNew.setVisibility(VISIBLE);
            } else {
                mIconNew.setVisibility(GONE);
            }
            String key = data.getItem().getManga().getImgUrl();
            ImageLoader3.loadUrlFitXy(getContext(), key, mIconImageView, R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
            mTitleTextView.setText(data.getItem().getManga().getTitle());

            int latestChapterIndex = data.getItem().getLatestChapter().getMangaPageIndex();
            FavoriteData.FavoriteChapter lastChapter = data.getItem().getReadChapter();
            // -1 marks "never read", so a missing read chapter becomes the unread label below
            // instead of a number.
            int lastChapterIndex = lastChapter == null ? -1 : lastChapter.getMangaPageIndex();
            String suffixString = CommonUtils.getStringFromResource(getContext(), R.string.bookshelf_chapter);

            // With a read chapter index of 12, a latest index of 30 and suffix S, the text is
            // "12S/30S"; with no read chapter it is the unread string followed by "/30S".
            String lastChapterString = lastChapterIndex == -1 ?
                    CommonUtils.getStringFromResource(getContext(), R.string.book_favorite_item_unread) : lastChapterIndex + suffixString;
            String latestChapterString = latestChapterIndex + suffixString;
            String progressString = lastChapterString +  "/" + latestChapterString;
            mReadProgressTextView.setText(progressString);

            mMaskViewContainer.setVisibility(data.isEditing() ? VISIBLE : GONE);

            // Redraws the checked state from the item on every bind, so a recycled view shows the
            // selection of its new item.
            setCheckedState(data.isSelected());

        }
    }

    /**
     * Sets the selected flag on both the icon and the label, and switches the label between the
     * checked_on and checked_off strings.
     */
    private void setCheckedState(final boolean checked) {
        mCheckedImageView.setSelected(checked);
        mCheckedTextView.setSelected(checked);
        mCheckedTextView.setText(checked ? R.string.checked_on : R.string.checked_off);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before any binding, because bindData and setCheckedState use the fields filled
        // here.
        ButterKnife.bind(this);
        setOnClickListener((v)-> {
            if (data != null) {
                if (data.isEditing()) {
                    toggleChecked();
                } else {
                    int id = data.getItem().getManga().getId();
                    CartoonDetailsActivity.launch(getContext(), id);
                }
            }
        });
    }

    @OnClick(R.id.maskView)
    public void onMaskViewClick() {
        toggleChecked();
    }

    /**
     * Inverts the item's stored selection rather than the shown one, so two toggles in a row
     * without the item changing show the same state twice.
     */
    private void toggleChecked() {
        boolean checked = !data.isSelected();
        setCheckedState(checked);

        if (selectedListener != null) {
            selectedListener.onToggled(checked);
        }
    }

    /**
     * Receives the new checked value after each toggle from the mask or from a click on the whole
     * view.
     */
    public void setOnSelectedChangedListener(final ToggleListener listener) {
        selectedListener = listener;
    }
}
