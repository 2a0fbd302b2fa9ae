/*
 * Runs a reader screen. It loads a chapter's pages and pay info through ReadPageRepository and the
 * network APIs, then either shows the pages or turns a page into a pay page when the chapter costs
 * credits the user has not paid. Shared mutable fields tie the flows together: currentChapter,
 * currentChapterId, loading, forward, jumping, payChapter and lastPayChapter. loadChapterById
 * starts a fresh read. setLoading and setSlideShow open the next or previous chapter through
 * openChapter. handlePageClick tracks which chapter the visible page belongs to, and jumpToChapter
 * pays for a pay page and reloads it. The constructor registers a login listener that only
 * detachView removes.
 */
package com.torvovio.gp.online.ui.read;

import com.torvovio.gp.online.MainApplication;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.PaySuccessEvent;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.CartoonDetailsData;
import com.torvovio.gp.online.model.entity.Chapter;
import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.model.entity.QueryChapterExpendData;
import com.torvovio.gp.online.model.entity.TaskFinishData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.FavoriteRepository;
import com.torvovio.gp.online.model.repository.ReadPageRepository;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.MangaApi;
import com.torvovio.gp.online.network.api.PayApi;
import com.torvovio.gp.online.network.api.TaskApi;
import com.torvovio.gp.online.network.entity.CartoonDetailsRequest;
import com.torvovio.gp.online.network.entity.PayRequest;
import com.torvovio.gp.online.network.entity.PayResponse;
import com.torvovio.gp.online.network.entity.QueryChapterExpendRequest;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;
import com.torvovio.gp.online.ui.details.PayType;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.ui.read.model.ChapterPayInfo;
import com.torvovio.gp.online.ui.read.model.ReadChapterData;
import com.torvovio.gp.online.ui.read.model.ReadPageData;
import com.torvovio.gp.online.utils.DoNothingObserver;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.NetworkUtils;
import com.torvovio.gp.online.utils.config.TaskLabels;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.vn.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReadPresenter extends MvpPresenter<ReadContract.View2> implements ReadContract.Presenter {
    /**
     * Set by setReadMode but forced to 2 by every loadPages result. showChapter skips
     * repositioning when moving forward in mode 2.
     */
    private int readMode;

    /**
     * Passed to the repository, history, favorites and page loads. loadCartoonDetails uses the
     * manga endpoint only for 0, and completeReadTask does nothing when it is 1.
     */
    private int type;

    /**
     * Holds the live page list and per-chapter data shared by every flow here; appendPayPage edits
     * its list in place and detachView clears it.
     */
    private ReadPageRepository pageRepository;
    /**
     * The chapter shown by the view. setCurrentChapter sets it and also saves history. Pay
     * placeholders are assigned directly, so no history is written for an unpaid chapter.
     */
    private ReadChapterData currentChapter;

    /**
     * Last page passed to handlePageClick, compared by identity so a repeat call for the same
     * object does nothing.
     */
    private ReadPageData currentPage;

    /**
     * In-flight guard: loadChapterById and loadChapterPages drop calls while it is true. Page-load
     * callbacks clear it, and so does the pay-info branch that shows a pay page instead of
     * loading.
     */
    private boolean loading;

    /**
     * -1 means no chapter has been requested yet, so the login listener skips its reload.
     * setLoading and setSlideShow compare a neighbour's id to it so the same neighbour is not
     * opened twice in a row.
     */
    private int currentChapterId = -1;

    /**
     * 阅读方向。true为下一页章节；false为上一页章节
     */
    private boolean forward = true;

    /**
     * 跳跃阅读模式标识
     */
    private boolean jumping = false;

    /**
     * Display modes of the last fully loaded chapter, handed to showPages; null when the
     * repository had no data for that chapter.
     */
    private Chapter.SupportDisplayMode supportDisplayMode;

    /**
     * Each instance registers a listener on the UserRepository singleton, so it must reach
     * detachView to be unregistered.
     */
    ReadPresenter(int type) {
        this.type = type;
        pageRepository = new ReadPageRepository(type);
        registerUserObserver();
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public int getReadMode() {
        return readMode;
    }

    /**
     * Kept in a field so detachView can remove the exact listener instance that was added.
     */
    private UserRepository.UserListener userObserver;

    private void registerUserObserver() {
        userObserver = new UserRepository.UserListener() {

            // isOnCreate is ignored; any login reloads the chapter being read so its pay state and
            // pages reflect the newly logged-in user.
            @Override
            public void onLogin(UserInfo val, boolean isOnCreate) {
                // Before the first loadChapterById the id is still -1 and nothing is reloaded.
                if (currentChapterId != -1) {
                    loadChapterById(currentChapterId);
                }
            }
        };
        UserRepository.getInstance().addObserver(userObserver);
    }

    /**
     * Opens a chapter from scratch. It records the id, shows the loading view and picks the order
     * of the page and pay-info requests. A null id shows the error view without touching state.
     */
    @Override
    public void loadChapterById(Integer chapterId) {
        // The call is dropped, not queued, while another load is running.
        if (loading) return;

        if (chapterId == null) {
            view.showError();
            return;
        }
        // A direct open leaves jump mode, so a later pay check clears the page list and reloads
        // through loadPages rather than loadChapterPages.
        jumping = false;
        currentChapterId = chapterId;
        view.showLoadingView();
        loading = true;
        UserRepository userRepository = UserRepository.getInstance();
        // Stays null when logged out; the repository and pay-info request both receive null.
        Integer userId = null;
        if (userRepository.isLoginIn()) {
            userId = userRepository.getUserInfo().getId();
        }

        ChapterTaskInfo chapterTask = DownloadTaskManager.getInstance().getChapterTask(chapterId);

        // a fully downloaded chapter can be shown before its pay info arrives
        if (chapterTask == null
                || chapterTask.getTaskId() == null
                || chapterTask.getVersion() != 4) {
            // Not downloaded (no task, no task id or a version other than 4): pages wait for pay
            // info, which decides between loading pages and showing a pay page.
            loadChapterPayInfo(chapterId, userId, true);
        } else {
            loadPages(chapterId, userId);
            // Pay info is still fetched with checkPay false, so the favorite bar and manga details
            // refresh without its result touching the pages.
            loadChapterPayInfo(chapterId, userId, false);
        }
    }


    /**
     * Fetches pay info for a chapter. Every result updates the favorite bar, stores mangaId and
     * fetches details. With checkPay, a free chapter loads pages. A paid one becomes an
     * OtherChapter that is checked with the server when logged in, or shown straight as a pay page
     * otherwise. On error with checkPay, pages are loaded anyway, so the page request reports the
     * failure.
     */
    private void loadChapterPayInfo(final Integer chapterId, final Integer userId, final boolean checkPay) {
        subscribe2(pageRepository.requestPayInfo(chapterId, userId), new DisposableObserver<ChapterPayInfo>() {
            @Override
            public void onNext(ChapterPayInfo info) {
                // A null result does nothing, including leaving loading unchanged.
                if (info != null) {
                    // favorited == 1 shows the bars in their favorited state; any other value
                    // shows the unfavorited state.
                    view.setBarsVisible(info.getFavorited() == 1, false);
                    mangaId = info.getManga_id();
                    loadCartoonDetails(mangaId);
                    if (checkPay) {
                        // For example, pay_credits 0 loads pages at once, while pay_credits 5 goes
                        // to the pay path.
                        if (info.getPay_credits() <= 0) {
                            loadPages(chapterId, userId);
                        } else {
                            // Cleared here because this branch starts no page load yet.
                            // loadChapterPages, which checkChapterExpend may call next, returns
                            // early while loading is true.
                            loading = false;
                            Chapter.OtherChapter chapter = new Chapter.OtherChapter();
                            chapter.setId(info.getId());
                            chapter.setTitle(info.getTitle());
                            chapter.setPayCredits(info.getPay_credits());
                            // Marks the chapter as not free so later pay handling treats it as a
                            // paid chapter.
                            chapter.setIsFree(0);
                            if (UserRepository.getInstance().isLoginIn() && info.getUser() != null) {
                                // clearPage is !jumping: a direct open replaces the whole list,
                                // while neighbour navigation writes the pay page onto the edge of
                                // the existing list.
                                checkChapterExpend(info.getManga_id(), info.getManga_title(), info.getManga_page_index(), chapter, !jumping);
                            } else {
                                // Logged out or no user in the info: isEnough 0 and balance 0, so
                                // the pay page is built with purchased false.
                                appendPayPage(chapterId, !jumping, info.getManga_id(), info.getManga_title(), info.getManga_page_index(), chapter, 0, 0d);
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("getChapterPayInfoError========e:" + e.getMessage());

                // Without checkPay the pages were already requested, so the failure is only
                // logged.
                if (checkPay) {
                    loadPages(chapterId, userId);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Full load for a direct open. It always asks the repository for layout and forward order
     * whatever the forward field says. The result clears loading, sets the favorite bar from the
     * chapter's manga user, makes the chapter current (saving history), forces readMode 2 and
     * replaces the view's pages.
     */
    private void loadPages(final int chapterId, final Integer userId) {
        subscribe2(pageRepository.loadPages(userId, chapterId, true, true, type), new DisposableObserver<List<ReadPageData>>() {
            @Override
            public void onNext(List<ReadPageData> pages) {
                loading = false;
                // The list is still passed to showPages together with this flag, so the view
                // decides how to show an empty chapter.
                boolean pageIsEmpty = pages == null || pages.isEmpty();
                // Read from the repository after the load and may be null. In that case history is
                // skipped and supportDisplayMode becomes null.
                ReadChapterData chapterData = pageRepository.getChapterData(chapterId);

                if (null != chapterData && null != chapterData.getMangaUser() && chapterData.getMangaUser().getFavorited() == 1) {
                    view.setBarsVisible(true, false);
                } else {
                    view.setBarsVisible(false, false);
                }

                setCurrentChapter(chapterData);

                // Overrides any earlier setReadMode value; showChapter depends on this to leave
                // the position alone on forward moves.
                readMode = 2;
                supportDisplayMode = chapterData == null ? null : chapterData.getChapter().getSupportDisplayMode();

                view.showPages(pages, readMode, supportDisplayMode, pageIsEmpty);
                view.showGuide();


                // Starting position: 0 when the first page has type 0, otherwise 1. For example, a
                // first page of type 1 starts the view at position 1.
                if (pages != null && !pages.isEmpty()) {
                    view.showLoading(pages.get(0).getPageType() == 0 ? 0 : 1, false);
                }

            }

            @Override
            public void onError(Throwable e) {
                Logger.logError("load error", e);
                loading = false;
                if (view != null) {

                    // Only a BaseErrorInfo with code 10005 shows the empty view; every other
                    // failure shows the error view.
                    if (e instanceof BaseErrorInfo && ((BaseErrorInfo) e).code == 10005) {
                        view.showEmpty();
                    } else {
                        view.showError();
                    }

                }
            }

            @Override
            public void onComplete() {
                // Also cleared on completion, so loading is reset even if no onNext value arrived.
                loading = false;
            }
        });
    }

    /**
     * Records the current chapter as the latest read entry for its manga, stamped with the current
     * time. The add result is ignored. Progress is saved under the mangaId field, which comes from
     * the last pay-info or details result, not from currentChapter.
     */
    private void saveHistory() {
        if (currentChapter == null) return;
        HistoryData historyData = new HistoryData();
        historyData.setType(type);
        // On ReadChapterData, getId is the manga id and getChapter().getId() is the chapter id.
        historyData.setMangaId(currentChapter.getId());
        historyData.setAuthor(currentChapter.getAuthor());
        historyData.setImgUrl(currentChapter.getImgUrl());
        historyData.setTitle(currentChapter.getTitle());
        historyData.setChapterCount(currentChapter.getChapterCount());

        HistoryData.HistoryChapter historyChapter = new HistoryData.HistoryChapter();
        historyChapter.setId(currentChapter.getChapter().getId());
        historyChapter.setIsFree(currentChapter.getChapter().getIsFree());
        historyChapter.setMangaPageIndex(currentChapter.getChapter().getMangaPageIndex());
        historyChapter.setTitle(currentChapter.getChapter().getTitle());
        historyData.setReadChapter(historyChapter);
        historyData.setUpdateTime(System.currentTimeMillis());
        HistoryDataModel.getInstance().addHistory(historyData).subscribe(new DoNothingObserver<>());

        HistoryDataModel.getInstance().saveProgress(mangaId, currentChapter.getChapter().getId());
    }

    @Override
    public List<ReadPageData> getPages() {
        return pageRepository.getPages();
    }

    /**
     * The one path that saves history on a chapter change; loadPages, showChapter and
     * handlePageClick all go through it.
     */
    private void setCurrentChapter(ReadChapterData currentChapter) {
        this.currentChapter = currentChapter;
        view.showChapter(this.currentChapter);
        saveHistory();
    }

    /**
     * Called as the visible page changes. If the page belongs to another chapter, it switches to
     * that chapter's loaded data when the repository has it. Otherwise it matches the page's
     * chapter id against the two most recent pay placeholders. The page is always recorded and
     * shown, even when no chapter switch happens.
     */
    @Override
    public void handlePageClick(ReadPageData currentPage) {
        if (currentPage == this.currentPage) return;
        Integer chapterId = currentPage.getChapterId();
        // A null chapter id or no current chapter skips the switch, but the page is still recorded
        // below.
        if (chapterId != null
                && currentChapter != null
                && currentChapter.getChapter() != null
                && !chapterId.equals(currentChapter.getChapter().getId())) {
            ReadChapterData chapterData = pageRepository.getChapterData(chapterId);
            if (chapterData != null) {
                setCurrentChapter(chapterData);
            } else {
                if (lastPayChapter != null || payChapter != null) {
                    // Only pay pages qualify: appendPayPage always sets a PayInfo whose
                    // discountPrice holds the boxed page index, so it is never null there.
                    if (currentPage.getPayInfo() != null && currentPage.getPayInfo().getDiscountPrice() != null) {
                        if (payChapter != null && payChapter.getChapter() != null && chapterId.equals(payChapter.getChapter().getId())) {
                            // Placeholders are assigned without setCurrentChapter, so no history
                            // entry is made for a chapter that is still unpaid.
                            currentChapter = payChapter;
                            view.showChapter(payChapter);
                        } else if (lastPayChapter != null && lastPayChapter.getChapter() != null && chapterId.equals(lastPayChapter.getChapter().getId())) {
                            currentChapter = lastPayChapter;
                            view.showChapter(lastPayChapter);
                        }
                    }
                }
            }
        }


        this.currentPage = currentPage;
        view.showPageData(this.currentPage);
    }

    /**
     * Moves the view's loading marker relative to the current chapter. getPageCount returns -1
     * when the repository holds nothing for the chapter, and then nothing happens. Otherwise, for
     * example, 12 plus loadingPosition 3 places it at 15. currentChapter must be non-null.
     */
    @Override
    public void loadChapter(int loadingPosition, boolean visible) {
        int count;
        count = pageRepository.getPageCount(currentChapter.getChapter().getId());
        if (count != -1) {
            view.showLoading(count + loadingPosition, visible);
            handlePageClick(currentPage);
        }
    }

    @Override
    public void setSlideShow(boolean visible) {
        if (currentChapter != null) {
            // Opens the previous chapter. forward is set to false so loaded pages and any pay page
            // go at the front of the list.
            Chapter.OtherChapter prevChapter = currentChapter.getChapter().getPrevChapter();
            if (prevChapter != null
                    && (prevChapter.getId() == null || prevChapter.getId() != currentChapterId)) {
                // Updated before the request, so a second call for the same neighbour is ignored
                // even if this load fails.
                if (prevChapter.getId() != null) currentChapterId = prevChapter.getId();
                forward = false;
                openChapter(prevChapter, visible);
            }
        }
    }

    @Override
    public void setLoading(boolean visible) {
        if (currentChapter != null) {
            // Opens the next chapter, mirroring setSlideShow with forward set to true.
            Chapter.OtherChapter nextChapter = currentChapter.getChapter().getNextChapter();
            if (nextChapter != null
                    && (nextChapter.getId() == null || nextChapter.getId() != currentChapterId)) {
                if (nextChapter.getId() != null) currentChapterId = nextChapter.getId();
                forward = true;
                openChapter(nextChapter, visible);
            }
        }
    }

    /**
     * Opens a neighbouring chapter. A null chapter or id shows the no-next or no-previous message,
     * chosen by forward. An already loaded chapter is only repositioned. Otherwise it enters jump
     * mode. Free or fully downloaded (version 4) chapters load pages directly; others fetch pay
     * info when online, or show a network message when offline.
     */
    private void openChapter(final Chapter.OtherChapter chapter, boolean visible) {
        if (null != chapter && null != chapter.getId()) {

            // Called for every chapter with an id, before its favorite state is known.
            view.setFavorite(true);

            if (pageRepository.getPageCount(chapter.getId()) != -1) {
                showChapter(chapter.getId(), false);
            } else {
                // Stays set until the next loadChapterById. Meanwhile pay pages are written onto
                // the list edge, and paid chapters load through loadChapterPages.
                jumping = true;
                ChapterTaskInfo cacheTask = DownloadTaskManager.getInstance().getChapterTask(chapter.getId());
                if ((null != chapter.getIsFree() && chapter.getIsFree() == 1) ||
                        (cacheTask != null &&
                                cacheTask.getTaskId() != null &&
                                cacheTask.getVersion() == 4)) {
                    if (visible) {
                        // Loading marker goes at the list edge being extended. For example, with
                        // 20 pages, forward uses index 19 and backward uses 0.
                        view.showLoading(forward ? pageRepository.getPages().size() - 1 : 0, true);
                    }
                    loadChapterPages(chapter.getId(), false);
                } else {
                    if (NetworkUtils.isNetworkAvailable(MainApplication.getAppContext())) {
                        Integer userId = UserRepository.getInstance().getUserId();
                        loadChapterPayInfo(chapter.getId(), userId, true);
                    } else {
                        if (null != view) {
                            view.showPage(R.string.network_unavailable);
                        }
                    }
                }
            }
        } else {
            view.showPage(forward ? R.string.no_next_chap : R.string.no_prev_chap);
        }
    }

    /**
     * Asks the server whether the logged-in user may read the chapter. Code 0 (VIP or already
     * paid) loads pages: through loadChapterPages in jump mode, passing clearPage as showlayout,
     * or through loadPages otherwise. Code 1 shows a pay page with the returned isEnough and
     * balance. Any failure shows the network message, and loading was already cleared by the
     * caller.
     */
    private void checkChapterExpend(final int mangaId, final String mangaTitle, final int pageIndex, final Chapter.OtherChapter chapter, final boolean clearPage) {
        final Integer userId = UserRepository.getInstance().getUserId();
        // Reached only when logged in, so the user id here is expected to be non-null.
        Observable<ExpendResult> expendResultObservable = queryChapterExpend(userId, chapter.getId())
                .flatMap(data -> parseExpendResult(data));

        subscribe2(expendResultObservable, new DisposableObserver<ExpendResult>() {
            @Override
            public void onNext(ExpendResult expendResult) {
                if (expendResult.code == 0) {
                    if (jumping) {
                        loadChapterPages(chapter.getId(), clearPage);
                    } else {
                        loadPages(chapter.getId(), userId);
                    }
                } else if (expendResult.code == 1) {
                    appendPayPage(chapter.getId(), clearPage, mangaId, mangaTitle, pageIndex, chapter, expendResult.isEnough, expendResult.balance);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logDebug("query ExpendInfo error = " + e.toString());
                if (view != null) {
                    view.showPage(R.string.network_unavailable);
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }


    /**
     * Turns a page into a pay page for the given chapter and sets a placeholder chapter as
     * current. With clearPage the list is emptied, so a new blank page is added and the view gets
     * the list again. Otherwise the edge page is overwritten in place: the last page when forward,
     * the first when backward.
     */
    private void appendPayPage(Integer chapterId,
                               boolean clearPage,
                               int mangaId,
                               String mangaTitle,
                               int mangaPageIndex,
                               Chapter.OtherChapter chapter,
                               Integer isEnough,
                               double balance) {

        LinkedList<ReadPageData> readPageDataLinkedList = pageRepository.getPages();
        if (readPageDataLinkedList == null) {
            // A list created here is not stored back in the repository.
            readPageDataLinkedList = new LinkedList<>();
        }
        if (clearPage) {
            readPageDataLinkedList.clear();
        }
        ReadPageData pageData;
        if (readPageDataLinkedList.size() != 0) {
            if (forward) {
                pageData = readPageDataLinkedList.getLast();
            } else {
                pageData = readPageDataLinkedList.getFirst();
            }
        } else {
            pageData = new ReadPageData();
            readPageDataLinkedList.add(pageData);
            view.showPages(readPageDataLinkedList, 2, null, false);
        }
        pageData.setChapterId(chapter.getId());
        // Page type 2 marks the pay page, and the PayInfo carries everything jumpToChapter needs
        // to buy the chapter.
        pageData.setPageType(2);
        pageData.setPayInfo(buildPayInfo(mangaId, mangaTitle, mangaPageIndex, chapter.getId(), chapter.getPayCredits(), chapter.getTitle(), isEnough, balance));

        view.showGuide();
        // Only two placeholders are kept: the previous one moves to lastPayChapter so
        // handlePageClick can still match pay pages of either chapter.
        if (payChapter != null) {
            lastPayChapter = payChapter;
        }
        payChapter = new ReadChapterData();
        Chapter chapter1 = new Chapter();
        chapter1.setId(chapterId);
        chapter1.setTitle(chapter.getTitle());
        chapter1.setMangaPageIndex(mangaPageIndex);
        payChapter.setChapter(chapter1);
        // Holds the manga id like loaded ReadChapterData does, so favorite actions keep working
        // while the placeholder is current.
        payChapter.setId(mangaId);
        currentChapter = payChapter;
        view.showChapter(payChapter);
        HistoryDataModel.getInstance().setFlag(0x00000001);
    }


    /**
     * The PayInfo fields hold these values: status the manga id, currency the manga title,
     * discountPrice the page index, coinPrice the chapter id and expireTime the pay credits.
     * jumpToChapter reads them back with this same mapping, so both sides must change together.
     */
    private ReadPageData.PayInfo buildPayInfo(int mangaId, String currency, int discount, Integer coinPrice, Integer expireTime, String title, Integer isEnough, double balance) {
        ReadPageData.PayInfo payInfo = new ReadPageData.PayInfo();
        payInfo.setStatus(mangaId);
        payInfo.setCurrency(currency);
        payInfo.setDiscountPrice(discount);
        payInfo.setExpireTime(expireTime);
        payInfo.setTitle(title);
        payInfo.setCoinPrice(coinPrice);
        // isEnough must be non-null; only 1 marks the page as purchasable. The logged-out path
        // passes 0.
        payInfo.setPurchased(isEnough == 1);
        payInfo.setBalance(balance);
        return payInfo;
    }

    /**
     * Sends a one-element chapter id list for the user. The call runs on the io scheduler and is
     * observed on the Android main thread. handleResponse unwraps the BaseResponse; the raw
     * Function casts only satisfy the generic types.
     */
    private Observable<QueryChapterExpendData> queryChapterExpend(Integer userId, Integer chapterId) {
        QueryChapterExpendRequest request = new QueryChapterExpendRequest();
        request.setUserId(userId);
        List<Integer> chapterIds = new ArrayList<>();
        chapterIds.add(chapterId);
        request.setChapterIds(chapterIds);

        return RetrofitClient.getInstance().createService(PayApi.class)
                .getChapterExpend(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse);
    }

    /**
     * Before deciding, it copies the server's balance and VIP times into the cached UserInfo and
     * notifies listeners. A user within VIP time or a chapter with isPay 1 yields success;
     * anything else yields not-enough with isEnough and balance. Both the cached user info and
     * data.getUser() must be non-null.
     */
    private Observable<ExpendResult> parseExpendResult(final QueryChapterExpendData data) {
        return Observable.create((ObservableOnSubscribe<ExpendResult>) emitter -> {
            UserInfo userInfo = UserRepository.getInstance().getUserInfo();
            QueryChapterExpendData.User user = data.getUser();
            userInfo.setCreditsBalance(user.getCreditsBalance());
            userInfo.setVipBeginTime(user.getVipBeginTime());
            userInfo.setVipEndTime(user.getVipEndTime());
            UserRepository.getInstance().notifyRefreshUserInfo();
            if (userInfo.isInVipTime()) {
                emitter.onNext(ExpendResult.ofSuccess());
            } else if (data.getIsPay() == 1) {
                emitter.onNext(ExpendResult.ofSuccess());
            } else {
                ReadPageData.PayInfo payInfo = new ReadPageData.PayInfo();
                payInfo.setPurchased(data.getIsEnough() == 1);
                payInfo.setBalance(data.getUser().getCreditsBalance());
                emitter.onNext(ExpendResult.ofNotEnough(data.getIsEnough(), data.getUser().getCreditsBalance()));
            }
        });
    }

    /**
     * Carries the outcome as a plain value through onNext: code 0 means the chapter may be read,
     * code 1 means a pay page is needed with isEnough and balance.
     */
    private static class ExpendResult extends Exception {
        private static final int CODE_SUCCESS = 0;
        private static final int CODE_NOT_ENOUGH = 1;
        private int code;
        private Integer isEnough;
        private double balance;

        private static ExpendResult ofSuccess() {
            ExpendResult result = new ExpendResult();
            result.code = CODE_SUCCESS;
            return result;
        }

        private static ExpendResult ofNotEnough(Integer isEnough, double balance) {
            ExpendResult result = new ExpendResult();
            result.code = CODE_NOT_ENOUGH;
            result.isEnough = isEnough;
            result.balance = balance;
            return result;
        }
    }

    /**
     * Page load for neighbour navigation and after a payment. Unlike loadPages, it passes the
     * forward field, so the repository adds pages in the travel direction. It then sets the
     * chapter as current and repositions through showChapter. It is dropped while another load
     * runs.
     */
    private void loadChapterPages(final Integer chapterId, final boolean showlayout) {
        if (loading) return;
        UserRepository userRepository = UserRepository.getInstance();
        Integer userId = null;
        if (userRepository.isLoginIn()) {
            userId = userRepository.getUserInfo().getId();
        }
        loading = true;
        subscribe2(pageRepository.loadPages(userId, chapterId, showlayout, forward, type), new DisposableObserver<List<ReadPageData>>() {
            @Override
            public void onNext(List<ReadPageData> pages) {
                loading = false;
                view.showGuide();
                // Outside jump mode, a result of more than one page whose first page has type 1
                // starts the view at position 1.
                if (pages != null
                        && pages.size() > 1
                        && pages.get(0) != null
                        && pages.get(0).getPageType() == 1
                        && !jumping) {
                    view.showLoading(1, false);
                }
                showChapter(chapterId, false);
            }

            @Override
            public void onError(Throwable e) {
                // Every failure here shows the network message; no error code is inspected as in
                // loadPages.
                if (view != null) {
                    view.showPage(R.string.network_unavailable);
                }
                loading = false;
            }

            @Override
            public void onComplete() {
                loading = false;
            }
        });
    }

    /**
     * Makes the loaded chapter current and moves the view. Moving backward lands on that chapter's
     * last page: a base of 40 with 12 content pages gives 51. Moving forward in read mode 2 leaves
     * the position unchanged. The direction comes from the field; the parameter is only handed to
     * showLoading.
     */
    private void showChapter(Integer chapterId, boolean forward) {
        ReadChapterData chapterData = pageRepository.getChapterData(chapterId);
        setCurrentChapter(chapterData);
        int ret = pageRepository.getPageCount(chapterId);

        if (!this.forward) {
            // chapterData must be non-null on this branch. Negative results, such as -1 + 0 - 1 =
            // -2, are clamped to 0 below.
            ret = ret + chapterData.getChapter().getContent().size() - 1;
        } else {
            if (readMode == 2) {
                return;
            }
        }
        view.showLoading(ret < 0 ? 0 : ret, forward);
    }

    /**
     * Adds the current manga to the user's favorites and updates the bars from the result code.
     * With no current manga id it shows the failure message; when logged out it calls showSlide
     * instead of sending a request.
     */
    @Override
    public void setFullscreen(final boolean checked) {
        // The manga id comes from currentChapter; for a pay placeholder this is the manga id set
        // in appendPayPage.
        final Integer mangaId = currentChapter == null ? null : currentChapter.getId();
        if (mangaId == null) {
            view.showPage(R.string.detail_tip_collection_fail);
        } else {
            UserRepository userRepository = UserRepository.getInstance();
            if (!userRepository.isLoginIn()) {
                view.showSlide();
            } else {
                Integer userId = userRepository.getUserInfo().getId();
                subscribe2(FavoriteRepository.getInstance().addFavorite(mangaId, userId, currentChapter.getChapter().getId(), type), new DisposableObserver<ExecuteResultData>() {
                    @Override
                    public void onNext(ExecuteResultData data) {
                        if (data != null) {
                            switch (data.getResultCode()) {
                                // No break here, so result 0 shares the -4 branch and both show
                                // the favorited bars.
                                case 0:
                                    /* success */
                                case -4:
                                    view.setBottomBarVisible(true);
                                    view.setBarsVisible(true, checked);
                                    break;
                                // -5 ends with no visible change.
                                case -5:
                                    break;
                                case -6:
                                    /* 用户收藏个数超出限制 */
                                    view.showPage(R.string.favorite_over_limit);
                                    break;
                                default:
                                    view.showPage(R.string.detail_tip_collection_fail);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showPage(R.string.detail_tip_collection_fail);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }
    }

    /**
     * Removes the current manga from favorites, mirroring setFullscreen. Results 0 and -4 hide the
     * favorite bars, -5 and -6 are silent, and other codes show the cancel-failure message.
     */
    @Override
    public void loadNextChapter() {
        final Integer mangaId = currentChapter == null ? null : currentChapter.getId();
        if (mangaId == null) {
            view.showPage(R.string.detail_tip_collection_cancel_fail);
        } else {
            UserRepository userRepository = UserRepository.getInstance();
            if (!userRepository.isLoginIn()) {
                view.showSlide();
            } else {
                Integer userId = userRepository.getUserInfo().getId();
                subscribe2(FavoriteRepository.getInstance().removeFavorite(mangaId, userId, type), new DisposableObserver<ExecuteResultData>() {
                    @Override
                    public void onNext(ExecuteResultData data) {
                        if (data != null) {
                            switch (data.getResultCode()) {
                                case 0:
                                    /* success */
                                case -4:
                                    view.setBottomBarVisible(false);
                                    view.setBarsVisible(false, false);
                                    break;
                                case -5:
                                    break;
                                case -6:
                                    break;
                                default:
                                    view.showPage(R.string.detail_tip_collection_cancel_fail);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showPage(R.string.detail_tip_collection_cancel_fail);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }
    }

    @Override
    public ReadChapterData getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Buys the chapter behind the pay page at a list position. It requires login, a position
     * inside the current list and a page that has a PayInfo. When the price exceeds the cached
     * balance, for example 5 credits against a balance of 3, it only calls hideGuide. Otherwise it
     * sends a READ payment and, on result 0, updates the balance, reloads the chapter's pages and
     * posts PaySuccessEvent.
     */
    @Override
    public void jumpToChapter(int position) {
        if (!UserRepository.getInstance().isLoginIn()) {
            view.showSlide();
        } else {
            final UserInfo userInfo = UserRepository.getInstance().getUserInfo();
            int size = pageRepository.getPages().size();
            if (position < 0 || position >= size) {
                return;
            } else {
                ReadPageData pageData = pageRepository.getPages().get(position);
                if (pageData != null && pageData.getPayInfo() != null) {
                    final ReadPageData.PayInfo payInfo = pageData.getPayInfo();
                    final ReadPageData finalPageData = pageData;
                    // Price is read from expireTime, where buildPayInfo stored the pay credits;
                    // equal values, such as 5 and 5, go ahead with the payment.
                    if (payInfo.getExpireTime() > userInfo.getCreditsBalance()) {
                        view.hideGuide();
                    } else {
                        view.showToolbar();
                        PayRequest payRequest = new PayRequest();
                        payRequest.setUser_id(userInfo.getId());
                        // The chapter id sits in coinPrice and the manga id in status, following
                        // the buildPayInfo mapping.
                        payRequest.setChapter_ids(new int[]{payInfo.getCoinPrice()});
                        payRequest.setManga_id(payInfo.getStatus());
                        payRequest.setPay_type(PayType.READ.getTypeName());
                        subscribe2(RetrofitClient.getInstance()
                                .createService(PayApi.class)
                                .payChapter(payRequest), new DisposableObserver<BaseResponse<PayResponse>>() {
                            @Override
                            public void onNext(BaseResponse<PayResponse> response) {
                                PayResponse data = response.getData();
                                if (data != null && data.getResultCode() == 0) {
                                    UserRepository.getInstance().getUserInfo().setCreditsBalance(data.getCreditsBalance());
                                    UserRepository.getInstance().notifyRefreshUserInfo();
                                    // Reloads with showlayout !jumping; if another load is still
                                    // running, loadChapterPages drops this reload.
                                    loadChapterPages(finalPageData.getChapterId(), !jumping);
                                    EventBusUtils.postEvent(new PaySuccessEvent());
                                } else {
                                    view.showPage(R.string.payment_failed);
                                }
                                // hideSlide runs for both success and failure results, and in
                                // onError below.
                                view.hideSlide();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showPage(R.string.payment_failed);
                                view.hideSlide();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * Sends a chapter request whose result is ignored by the observer.
     */
    @Override
    public void selectPage(int chapterId) {
        MangaApi mangaApi = RetrofitClient.getInstance().createService(MangaApi.class);
        subscribe2(mangaApi.getChapter(chapterId), new DoNothingObserver());
    }

    /**
     * Manga id from the last pay-info or details result; saveHistory stores progress under it.
     */
    private int mangaId;
    /**
     * Placeholder for the most recent pay page's chapter; lastPayChapter holds the one before it.
     */
    private ReadChapterData payChapter;
    private ReadChapterData lastPayChapter;

    /**
     * Fetches manga details, using the manga endpoint when type is 0 and the local one otherwise.
     * A result with an id shows the details; errors are ignored.
     */
    private void loadCartoonDetails(int mangaId) {
        this.mangaId = mangaId;
        CartoonDetailsRequest request = new CartoonDetailsRequest(mangaId, null, null);
        Observable<CartoonDetailsData> dataObservable;
        if (type == 0) {
            dataObservable = RetrofitClient.getInstance()
                    .createService(MangaApi.class)
                    .getMangaDetails(request)
                    .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse);
        } else {
            dataObservable = RetrofitClient.getInstance()
                    .createService(MangaApi.class)
                    .getLocalMangaDetails(request)
                    .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse);
        }
        subscribe2(dataObservable, new DisposableObserver<CartoonDetailsData>() {
            @Override
            public void onNext(CartoonDetailsData details) {
                if (details != null && details.getId() != null) {
                    HistoryData history = HistoryDataModel.getInstance().findHistoryData(details.getId());
                    // The title bar is made visible only when no history entry exists yet for this
                    // manga.
                    boolean visible = history == null;
                    view.setTitleBarVisible(visible);
                    view.showDetails(details);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void detachView() {
        // Runs the base detach first, then empties the repository cache and unregisters the login
        // listener added in the constructor.
        super.detachView();
        if (null != pageRepository) {
            pageRepository.clear();
        }
        UserRepository.getInstance().removeObserver(userObserver);
    }

    /**
     * Reports the read-comic task for a logged-in user, skipped when type is 1. On result 0 a
     * changed level is shown and stored; otherwise progress goes through updateProgress. User info
     * is refreshed in both cases. Any other code or an error is only logged.
     */
    public void completeReadTask() {
        UserRepository userRepository = UserRepository.getInstance();
        Integer userId = null;
        if (userRepository.isLoginIn()) {
            userId = userRepository.getUserInfo().getId();
        }

        if (userId != null && type != 1) {
            TaskFinishRequest taskFinishRequest = new TaskFinishRequest();
            taskFinishRequest.setUser_id(userId);
            taskFinishRequest.setMission_id(TaskLabels.readComicTaskKey);
            subscribe2(RetrofitClient.getInstance().createService(TaskApi.class)
                    .finishTask(taskFinishRequest)
                    .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse),
                    new DisposableObserver<TaskFinishData>() {
                        @Override
                        public void onNext(TaskFinishData taskFinishData) {
                            if (taskFinishData.getResult_code() == 0) {
                                UserInfo userInfo = UserRepository.getInstance().getUserInfo();
                                if (taskFinishData.getUserLevelInfo() != null) {
                                    // Compares the cached level id with the returned one; the view
                                    // shows the new level name only on a change.
                                    if (userInfo.getUserLevel().getId() != taskFinishData.getUserLevelInfo().getId()) {
                                        view.showMessage(taskFinishData.getUserLevelInfo().getLevel());
                                        userInfo.setUserLevel(taskFinishData.getUserLevelInfo());
                                        UserRepository.getInstance().notifyRefreshUserInfo();
                                    } else {
                                        view.updateProgress(taskFinishData.getComplete_count(), taskFinishData.getLimit_count());
                                    }
                                } else {
                                    view.updateProgress(taskFinishData.getComplete_count(), taskFinishData.getLimit_count());
                                }
                                UserRepository.getInstance().refreshUserInfo();
                            } else {
                                Logger.logDebug("do readComicTask is finished");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logInfo("do readComicTask error e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Reports the share task for any type. It has the same level and refresh handling as
     * completeReadTask, but shows progress through showProgress instead of updateProgress.
     */
    public void completeShareTask() {
        UserRepository userRepository = UserRepository.getInstance();
        Integer userId = null;
        if (userRepository.isLoginIn()) {
            userId = userRepository.getUserInfo().getId();
        }

        if (userId != null) {
            TaskFinishRequest request = new TaskFinishRequest();
            request.setUser_id(userId);
            request.setMission_id(TaskLabels.shareComicTaskKey);

            subscribe2(RetrofitClient.getInstance().createService(TaskApi.class)
                    .finishTask(request)
                    .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse),
                    new DisposableObserver<TaskFinishData>() {
                        @Override
                        public void onNext(TaskFinishData taskFinishData) {
                            // Non-zero result codes skip every user update and are only logged.
                            if (taskFinishData.getResult_code() == 0) {
                                UserInfo userInfo = UserRepository.getInstance().getUserInfo();
                                if (taskFinishData.getUserLevelInfo() != null) {
                                    if (userInfo.getUserLevel().getId() != taskFinishData.getUserLevelInfo().getId()) {
                                        view.showMessage(taskFinishData.getUserLevelInfo().getLevel());
                                        userInfo.setUserLevel(taskFinishData.getUserLevelInfo());
                                        UserRepository.getInstance().notifyRefreshUserInfo();
                                    } else {
                                        view.showProgress(taskFinishData.getComplete_count(), taskFinishData.getLimit_count());
                                    }
                                } else {
                                    view.showProgress(taskFinishData.getComplete_count(), taskFinishData.getLimit_count());
                                }
                                UserRepository.getInstance().refreshUserInfo();
                            } else {
                                Logger.logDebug("do shareMangaTask is finished");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logInfo("do shareMangaTask error e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
