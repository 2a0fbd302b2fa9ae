/*
 * Title bar for a book screen that holds a SmartTabLayout driven by a ViewPager and an edit panel
 * that is either shown or hidden. After inflation ButterKnife binds the views and click handlers,
 * and updateEditState draws the starting state from the editing and allSelected flags. setEdit and
 * setAllSelected change those flags and redraw only when the value actually changes. Clicks are
 * only forwarded to the registered listeners and never change the bar's own state, so a listener
 * has to call setEdit or setAllSelected back for the UI to change.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.TaskExecutor;
import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

public class BookTitleBar extends RelativeLayout {
    /**
     * Controls whether the edit container is visible; it starts false, so the panel is hidden
     * right after inflation.
     */
    private boolean editing;
    /**
     * Picks the left button label; setEdit forces it back to false whenever edit mode is turned
     * off.
     */
    private boolean allSelected;
    @BindView(R.id.viewPagerTab) protected SmartTabLayout mTabLayout;
    @BindView(R.id.editContainer) protected RelativeLayout mEditContainer;
    @BindView(R.id.leftButtonText) protected TextView mLeftButtonText;
    @BindView(R.id.editButton) protected ImageView mEditButton;
    private OnEditClickListener editClickListener;
    private OnAllSelectedClickListener allSelectedClickListener;


    public BookTitleBar(Context context) {
        super(context);
    }

    public BookTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run first, because updateEditState reads the bound view fields, which stay null
        // until binding.
        ButterKnife.bind(this);
        StatusBarUtils.fitStatusBar(getContext(), this);
        // The setters redraw only on change, so the starting state (panel hidden, check_all label)
        // has to be drawn here once.
        updateEditState();
    }

    /**
     * Does nothing when the value is unchanged. Leaving edit mode also clears allSelected, so the
     * panel reopens showing check_all instead of cancel_check_all.
     */
    public void setEdit(boolean editing) {
        if (this.editing != editing) {
            this.editing = editing;
            if (!editing) {
                allSelected = false;
            }
            updateEditState();
        }
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Only relabels the left button; it does not check editing, so it can be set while the panel
     * is hidden.
     */
    public void setAllSelected(boolean allSelected) {
        if (this.allSelected != allSelected) {
            this.allSelected = allSelected;
            updateEditState();
        }
    }

    public void showEditButton() {
        mEditButton.setVisibility(View.VISIBLE);
    }

    /**
     * showEditButton applies visibility at once, but the hide goes through TaskExecutor.post, so
     * its order relative to a nearby showEditButton call depends on when that task runs.
     */
    public void hideEditButton() {
        TaskExecutor.getInstance().post(() -> mEditButton.setVisibility(View.GONE));
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Ignored when no listener is set; the bar does not flip allSelected by itself.
     */
    @OnClick(R.id.leftButtonContainer)
    protected void onAllSelectedClick() {
        if (allSelectedClickListener != null) {
            allSelectedClickListener.onClick();
        }
    }

    /**
     * Both the edit icon and the cancel button come here, so the listener can use isEditing to
     * tell entering from leaving edit mode.
     */
    @OnClick({R.id.editButton, R.id.cancelButton})
    protected void onEditClick() {
        if (editClickListener != null) {
            editClickListener.onClick();
        }
    }


    // Shifts the tab layout so that the second tab sits in the middle of the screen
    private void adjustTabLayoutMargin() {
        // Needs at least two tabs, which setViewPager creates before calling this.
        View tab0 = mTabLayout.getTabAt(0);
        View tab1 = mTabLayout.getTabAt(1);

        int tab0Width = ScreenUtils.getViewWidth(tab0);
        int tab1Width = ScreenUtils.getViewWidth(tab1);

        int screenWidth = ScreenUtils.getScreenWidth();

        // Example: a 1080 px screen, tab 0 150 px wide and tab 1 200 px wide give 540 - 100 - 150
        // = 290, so tab 1 spans 440 to 640 and is centred on 540.
        int leftPadding = screenWidth / 2 - tab1Width / 2 - tab0Width;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTabLayout.getLayoutParams();
        // Writes the margin into the existing layout params object in place.
        layoutParams.leftMargin = leftPadding;
    }

    /**
     * Centres the whole tab strip instead of one tab: a 1080 px screen and a 600 px strip give a
     * left margin of (1080 - 600) / 2 = 240.
     */
    private void centerTabLayout() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int tabLayoutWidth = ScreenUtils.getViewWidth(mTabLayout);

        int leftPadding = (screenWidth - tabLayoutWidth) / 2;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTabLayout.getLayoutParams();
        layoutParams.leftMargin = leftPadding;
    }

    public void setViewPager(ViewPager viewPager) {
        // Tabs must exist before the margin step, which measures tab 0 and tab 1.
        mTabLayout.setViewPager(viewPager);
        adjustTabLayoutMargin();
    }

    /**
     * The only place the two flags are mapped onto views: editing sets the container's visibility,
     * and allSelected chooses between the cancel_check_all and check_all labels.
     */
    private void updateEditState() {
        mEditContainer.setVisibility(editing ? VISIBLE : View.GONE);
        mLeftButtonText.setText(allSelected ? R.string.cancel_check_all : R.string.check_all);
    }

    public void setOnEditClickListener(OnEditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setOnAllSelectedClickListener(OnAllSelectedClickListener allSelectedClickListener) {
        this.allSelectedClickListener = allSelectedClickListener;
    }

    public interface OnEditClickListener {
        void onClick();
    }

    public interface OnAllSelectedClickListener {
        void onClick();
    }

}
