/*
 * Defines the contract between the download-selection screen and its presenter. The view side
 * receives selection counts, download state, login prompts, and the confirm and pay dialogs. The
 * presenter side exposes loading, per-item and select-all selection, the download request and
 * payment, and DownloadSelectPresenterImpl implements it.
 */
package com.torvovio.gp.online.ui.download.contract;

import android.support.annotation.StringRes;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.ui.download.model.SelectedDownloadData;

import java.util.ArrayList;
import java.util.List;

public interface DownloadSelectContract {

    interface DownloadSelectView extends MvpView{

        /**
         * onLoadFinished is true when the loaded list is null or empty, as
         * DownloadSelectPresenterImpl passes it.
         */
        void showDownloadState(DownloadData downloadData, boolean onLoadFinished);

        void showEmpty();

        void refreshSelection();

        void showSelectedCount(int selectCount);

        void showAllSelected(boolean selected);

        void showLoginRequired();

        void showDownloadConfirm(DownloadData downloadData, ArrayList<DownloadChapterData> chapterData);

        void hideProgress();

        void showToast(@StringRes int sorry);

        /**
         * enough reports whether the balance covers creditsCost; creditsBalance is 0 when the
         * server response carries no user.
         */
        void showPayDialog(DownloadData downloadData, int mangaId, List<DownloadChapterData> chapterData,
                           boolean enough, int creditsCost, double creditsBalance);

        void showPayLoading();

        void hideLoading();
    }

    interface DownloadSelectPresenter {
        void loadDownloadInfo(int onLine);

        List<SelectedDownloadData> getSelectedItems();

        void setItemSelected(int position, boolean selected);

        boolean isAllSelected();

        void setSelectAll(boolean selected);

        void downloadSelected(int localType);

        void payForDownload(DownloadData downloadData, Integer mangaId, List<DownloadChapterData> chapterData);

        boolean isAllFinished();
    }
}
