/*
 * Declares the reader screen's two sides: View2 holds the calls that show chapters, pages, bars,
 * overlays, progress and status messages, and Presenter holds the reading actions that drive them.
 * Presenter.getPages returns the same ReadPageData list type that View2.showPages receives.
 */
package com.torvovio.gp.online.ui.read;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.CartoonDetailsData;
import com.torvovio.gp.online.model.entity.Chapter;
import com.torvovio.gp.online.ui.read.model.ReadChapterData;
import com.torvovio.gp.online.ui.read.model.ReadPageData;

import java.util.List;

public interface ReadContract {
    interface View2 extends MvpView {
        void showDetails(CartoonDetailsData data);
        void showChapter(ReadChapterData data);
        void showPageData(ReadPageData data);
        void showPages(List<ReadPageData> pageData, int currentIndex, Chapter.SupportDisplayMode bestMode, boolean forceRefresh);
        void showLoading(int pheight, boolean showGuide);
        void showLoadingView();

        void showToolbar();

        void showSlide();

        void hideSlide();

        void showProgress(int current, int all);

        void showGuide();

        void hideGuide();

        /**
         * setBarsVisible takes an animated flag, while the two single-bar setters below take only
         * visibility.
         */
        void setBarsVisible(boolean visible, boolean animated);
        void setTitleBarVisible(boolean visible);
        void setBottomBarVisible(boolean visible);

        void showError();
        void showEmpty();
        void showPage(int index);

        void updateProgress(int pageIndex, int updateType);

        void setFavorite(boolean favorite);

        void showMessage(String message);
    }

    interface Presenter {
        /**
         * loadChapter takes a primitive id, while loadChapterById takes a boxed Integer, so only
         * the latter can be passed null.
         */
        void loadChapter(int chapterId, boolean isPreAddition);
        void selectPage(int index);
        void jumpToChapter(int chapterId);
        void loadChapterById(Integer chapterId);
        void setFullscreen(boolean fullscreen);
        void setSlideShow(boolean slideShow);
        void handlePageClick(ReadPageData pageData);
        void loadNextChapter();
        List<ReadPageData> getPages();
        ReadChapterData getCurrentChapter();
        void setLoading(boolean isLoading);
    }
}
