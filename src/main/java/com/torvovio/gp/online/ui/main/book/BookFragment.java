/*
 * Hosts three editable list pages (favorites, history, downloads) in a pager under a title bar and
 * runs one shared edit mode across them. initView builds the pages, wires each page's listeners
 * back into this fragment, and hooks the title bar's edit and select-all buttons. Edit mode lives
 * in editMode and changes only through setEditMode, which updates the title bar, locks paging, and
 * shows or hides a delete popup at the bottom. The popup and its confirm dialog are created on
 * first use. Confirming deletes the selected items of the page at currentPage and then leaves edit
 * mode.
 */
package com.torvovio.gp.online.ui.main.book;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnPageChange;

import com.torvovio.gp.online.base.view.BaseFragment;
import com.torvovio.gp.online.base.view.adapter.TabPagerAdapter;
import com.torvovio.gp.online.ui.dialog.ConfirmDialog;
import com.torvovio.gp.online.ui.main.book.download.DownloadFragment;
import com.torvovio.gp.online.ui.main.book.editable.EditableFragment;
import com.torvovio.gp.online.ui.main.book.favorite.FavoriteFragment;
import com.torvovio.gp.online.ui.main.book.history.HistoryFragment;
import com.torvovio.gp.online.ui.main.book.widget.BookTitleBar;
import com.torvovio.gp.online.ui.main.book.widget.BookViewPager;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends BaseFragment {

    /**
     * Page fragments in tab order. An index here equals the pager position and currentPage:
     * favorites is 0, history 1 and downloads 2.
     */
    private List<EditableFragment> fragments;
    @BindView(R.id.viewPager)
    protected BookViewPager mViewPager;
    @BindView(R.id.titleBar)
    protected BookTitleBar mTitleBar;
    /**
     * Created on first show by createDeleteButton; until then setDeleteButtonEnabled does nothing.
     */
    private PopupWindow deletePopup;
    private RelativeLayout deleteButtonContainer;
    private TextView deleteButtonText;
    private EditableFragment favoriteFragment;
    private EditableFragment historyFragment;
    private EditableFragment downloadFragment;
    /**
     * Pager position of the visible page, kept in step by onPageSelected and reset to 0 in
     * initTabs.
     */
    private int currentPage;
    private ConfirmDialog deleteDialog;
    /**
     * True while the shared edit mode is on; only setEditMode writes it.
     */
    private boolean editMode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initTabs();
        mTitleBar.setViewPager(mViewPager);
        // The edit button toggles edit mode, but applyEditMode may refuse, which leaves everything
        // unchanged.
        mTitleBar.setOnEditClickListener(() -> {
            applyEditMode(!editMode);
        });
        // Select-all flips the visible page's all-selected state and mirrors it on the title bar.
        // The delete button is enabled exactly when the new state is all selected, so a second tap
        // disables it again.
        mTitleBar.setOnAllSelectedClickListener(() -> {
            EditableFragment currentFragment = fragments.get(currentPage);
            boolean selected = !currentFragment.isAllSelected();
            currentFragment.setAllSelected(selected);
            mTitleBar.setAllSelected(selected);
            setDeleteButtonEnabled(selected);
        });
    }

    public void selectPage(int position, boolean smoothScroll) {
        this.mViewPager.setCurrentItem(position, smoothScroll);
    }

    /**
     * Switches only when the value really changes and the current page exists and is not idle, and
     * returns whether it switched. A request on an idle page returns false and changes nothing.
     */
    private boolean applyEditMode(boolean editMode) {
        boolean applied;
        EditableFragment currentFragment = fragments.get(currentPage);
        if (this.editMode != editMode && currentFragment != null && !currentFragment.isIdle()) {
            currentFragment.setEditing(editMode);
            setEditMode(editMode);
            applied = true;
        } else {
            applied = false;
        }
        return applied;
    }

    @SuppressWarnings("unchecked")
    private void initTabs() {
        TabPagerAdapter adapter = new TabPagerAdapter<EditableFragment>(getChildFragmentManager());

        // Titles are paired with fragments by position, so this array's order must follow the add
        // order below.
        final String[] title_array = getResources().getStringArray(R.array.book_tab_titles);

        fragments = new ArrayList<>();
        favoriteFragment = new FavoriteFragment();
        historyFragment = new HistoryFragment();
        downloadFragment = new DownloadFragment();
        // Each page reports select-all changes to the title bar and any selection to the delete
        // button. Data changes go to refreshFragmentState, with the page itself as the argument.
        favoriteFragment.setAllSelectedListener(FavoriteSelectionListener.create(mTitleBar));
        favoriteFragment.setHasSelectionListener(this::setDeleteButtonEnabled);
        favoriteFragment.setDataChangedListener(() -> refreshFragmentState(favoriteFragment));
        historyFragment.setAllSelectedListener(HistorySelectionListener.create(mTitleBar));
        historyFragment.setHasSelectionListener(this::setDeleteButtonEnabled);
        historyFragment.setDataChangedListener(() -> refreshFragmentState(historyFragment));
        downloadFragment.setAllSelectedListener(DownloadSelectionListener.create(mTitleBar));
        downloadFragment.setHasSelectionListener(this::setDeleteButtonEnabled);
        downloadFragment.setDataChangedListener(() -> refreshFragmentState(downloadFragment));
        fragments.add(favoriteFragment);
        fragments.add(historyFragment);
        fragments.add(downloadFragment);
        adapter.setData(title_array, fragments);
        // With three pages, a limit of 2 keeps every page retained, so the stored fragment
        // references stay live while other tabs show.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        // The pager starts on its first item, so the index is reset to match.
        currentPage = 0;
    }

    /**
     * Runs when a page's data changes. An idle page is forced out of editing and edit mode ends;
     * otherwise the delete button follows the page's selection. The title bar's edit button is
     * refreshed only when the page is the visible one.
     */
    private void refreshFragmentState(EditableFragment fragment) {
        if (fragment != null) {
            if (fragment.isIdle()) {
                fragment.setEditing(false);
                setEditMode(false);
            } else {
                setDeleteButtonEnabled(fragment.hasSelection());
            }
        }
        if (fragment == fragments.get(currentPage)) {
            updateTitleBarState(fragment);
        }
    }

    /**
     * The edit button is hidden for a missing or idle page and shown otherwise.
     */
    private void updateTitleBarState(EditableFragment fragment) {
        if (fragment == null || fragment.isIdle()) {
            mTitleBar.hideEditButton();
        } else {
            mTitleBar.showEditButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitleBarState(fragments.get(currentPage));
    }

    private void setEditMode(boolean editMode) {
        // Ignoring an unchanged value keeps the popup from being shown or dismissed twice.
        if (editMode != this.editMode) {
            this.editMode = editMode;
            mTitleBar.setEdit(editMode);
            // 编辑模式下禁止滑动切换tab
            mViewPager.setPagingEnable(!editMode);

            if (editMode) {
                showDeleteButton();
            } else {
                hideDeleteButton();
            }
        }
    }

    /**
     * Not a plain getter. When edit mode is on, it tries to leave it through applyEditMode and
     * returns true only if that succeeded. When edit mode is off, it returns false with no side
     * effects.
     */
    public boolean isInEditMode() {
        return this.editMode && applyEditMode(false);
    }

    @OnPageChange(R.id.viewPager)
    @SuppressWarnings("unused")
    protected void onPageSelected(int position) {
        // Switching pages stops editing on every page, then records the new position and refreshes
        // the edit button for it.
        favoriteFragment.setEditing(false);
        historyFragment.setEditing(false);
        downloadFragment.setEditing(false);
        currentPage = position;
        updateTitleBarState(fragments.get(currentPage));
    }

    private void showDeleteButton() {
        if (deletePopup == null) {
            createDeleteButton();
        }
        // Anchored to the pager's window, the popup sits at the bottom edge with no offset.
        deletePopup.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
    }

    private void hideDeleteButton() {
        if (deletePopup != null) {
            // Resetting to disabled before dismissing means the next showDeleteButton starts with
            // a disabled button.
            setDeleteButtonEnabled(false);
            deletePopup.dismiss();
        }
    }

    private void createDeleteButton() {
        View contentView = getLayoutInflater().inflate(R.layout.view_book_delete_button, null);
        deleteButtonContainer = contentView.findViewById(R.id.deleteButtonContainer);
        deleteButtonText = contentView.findViewById(R.id.deleteButtonText);
        deleteButtonContainer.setOnClickListener(v -> onDeleteClick());
        int deleteButtonHeight = getResources().getDimensionPixelSize(R.dimen.book_delete_button_height);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Full screen width and a fixed height from resources. It starts disabled until a page
        // reports a selection.
        deletePopup = new PopupWindow(contentView, screenWidth, deleteButtonHeight);
        setDeleteButtonEnabled(false);
    }

    private void setDeleteButtonEnabled(boolean enabled) {
        // The button views exist only once the popup is built, so this is a no-op before the first
        // showDeleteButton.
        if (deletePopup != null) {
            deleteButtonContainer.setClickable(enabled);
            deleteButtonContainer.setFocusable(enabled);
            deleteButtonText.setEnabled(enabled);
        }
    }

    private void onDeleteClick() {
        // Built once and then reused; onDestroyView drops it, so it is rebuilt after that.
        if (deleteDialog == null) {
            createDeleteDialog();
        }
        deleteDialog.show();
    }

    private void createDeleteDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
        builder.setMessage(R.string.book_delete_tip)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Acts on the page visible when Yes is tapped: deletes its selection, stops
                    // its editing, then ends edit mode, which hides the delete popup.
                    fragments.get(currentPage).deleteSelected();
                    fragments.get(currentPage).setEditing(false);
                    setEditMode(false);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        deleteDialog = builder.create();
    }

    @Override
    public void onDestroyView() {
        // A showing dialog is dismissed and the reference dropped, so onDeleteClick rebuilds it
        // next time.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        deleteDialog = null;
        super.onDestroyView();
    }
}
