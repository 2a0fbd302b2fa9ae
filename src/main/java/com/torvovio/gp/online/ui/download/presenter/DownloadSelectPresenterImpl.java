/*
 * Runs the chapter selection screen for downloading one manga. It loads chapters into
 * DownloadSelectionModel, mirrors selection changes into the view through a model listener, and
 * marks chapters finished as DownloadTaskManager reports completed tasks. downloadSelected sends
 * free chapters, or any non-zero localType, straight to the confirm dialog, while paid chapters
 * need a login, a purchase query and, if not yet bought, the pay dialog. payForDownload charges
 * only the paid chapters, updates the balance, posts PaySuccessEvent and opens the same confirm
 * dialog. Both listeners are registered in attachView and removed in detachView.
 */
package com.torvovio.gp.online.ui.download.presenter;

import com.torvovio.gp.online.MainApplication;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.PaySuccessEvent;
import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.model.entity.QueryChapterExpendData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.PayApi;
import com.torvovio.gp.online.network.entity.PayRequest;
import com.torvovio.gp.online.network.entity.PayResponse;
import com.torvovio.gp.online.network.entity.QueryChapterExpendRequest;
import com.torvovio.gp.online.ui.details.PayType;
import com.torvovio.gp.online.ui.download.contract.DownloadSelectContract;
import com.torvovio.gp.online.ui.download.model.DownloadSelectionModel;
import com.torvovio.gp.online.ui.download.model.SelectedDownloadData;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.NetworkUtils;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.vn.R;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DownloadSelectPresenterImpl extends MvpPresenter<DownloadSelectContract.DownloadSelectView>
        implements DownloadSelectContract.DownloadSelectPresenter {

    /**
     * Holds chapters, selection and finished flags, shared by the load, selection and download
     * paths.
     */
    private DownloadSelectionModel model;
    /**
     * May be null, in which case loadDownloadInfo shows the empty state; it is also the key under
     * which the task listener is registered.
     */
    private Integer mangaId;
    private DownloadTaskManager downloadManager;
    /**
     * Only changes that end in the finished state matter here. Updates and pending progress are ignored.
     */
    private DownloadTaskManager.ChapterTaskListener selectionListener = new DownloadTaskManager.ChapterTaskListener() {
        @Override
        public void onChapterUpdated(ChapterTaskInfo chapterTaskInfo) {
        }

        @Override
        public void onChapterPending(ChapterTaskInfo chapterTaskInfo) {
        }

        @Override
        public void onChapterUpdated(ChapterTaskInfo chapterTaskInfo, boolean isFinished) {
            // The task's getProgress value is what markFinished receives, here and in
            // filterAvailableItems.
            if(isFinished) {
                model.markFinished(chapterTaskInfo.getProgress());
            }
        }
    };

    /**
     * The model stays empty until loadDownloadInfo runs.
     */
    public DownloadSelectPresenterImpl(Integer mangaId) {
        this.mangaId = mangaId;
        model = new DownloadSelectionModel();
        downloadManager = DownloadTaskManager.getInstance();
    }

    @Override
    public void attachView(DownloadSelectContract.DownloadSelectView downloadSelectView) {
        super.attachView(downloadSelectView);
        // Model callbacks are forwarded to the view one to one, and they are set here because view
        // is only available after attach.
        model.setListener(new DownloadSelectionModel.SelectionListener() {
            @Override
            public void onChanged() {
                view.refreshSelection();
            }

            @Override
            public void onAllSelectedChanged(boolean allSelected) {
                view.showAllSelected(allSelected);
            }

            @Override
            public void onCountChanged(int selectedCount) {
                view.showSelectedCount(selectedCount);
            }
        });
        // Registered per manga, so only this manga's task changes reach selectionListener.
        downloadManager.addChapterListener(mangaId, selectionListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Uses the same mangaId and listener instance that attachView registered.
        downloadManager.removeChapterListener(mangaId, selectionListener);
    }

    @Override
    public void loadDownloadInfo(int localType) {
        if (mangaId == null) {
            view.showEmpty();
        } else {
            view.hideLoading();
            // filterAvailableItems runs on each emitted list before the observer sees it, so
            // finished flags are set before the view redraws.
            Observable chaptersObservable = model.loadChapters(localType, mangaId).map((Function<List<SelectedDownloadData>, List<SelectedDownloadData>>) this::filterAvailableItems);

            subscribe2(chaptersObservable, new DisposableObserver<List<SelectedDownloadData>>() {
                @Override
                public void onNext(List<SelectedDownloadData> items) {
                    handleItems(items);
                }

                public void handleItems(List<SelectedDownloadData> items) {
                    // The view reads the model's download data rather than items, and the flag is
                    // true when nothing was loaded.
                    view.showDownloadState(model.getDownloadData(), items == null || items.isEmpty());
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError("load download info error", e);
                    view.showEmpty();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Always returns the model's chapter list rather than the argument; a null or empty input
     * skips the scan of existing tasks.
     */
    public List<SelectedDownloadData> filterAvailableItems(List<SelectedDownloadData> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return model.getChapters();
        }
        // Existing tasks for this manga, as held by the manager.
        List<ChapterTaskInfo> unAvailableItems = downloadManager.getChapterTasks(mangaId);
        if (unAvailableItems != null && !unAvailableItems.isEmpty()) {
            for (ChapterTaskInfo task : unAvailableItems) {
                Integer totalSize = task.getStatus();
                Integer finishSize = task.getFlags();
                Integer selectSize = task.getSortIndex();
                // Mark chapters whose task counters pass both checks
                if(finishSize>=totalSize && selectSize >= finishSize) {
                    // E.g. totalSize 10, finishSize 10 and selectSize 12 pass both checks and mark
                    // the chapter, while finishSize 8 fails because 8 < 10.
                    model.markFinished(task.getProgress());
                }
            }
        }
        return model.getChapters();
    }

    @Override
    public List<SelectedDownloadData> getSelectedItems() {
        return model.getChapters();
    }

    @Override
    public void setItemSelected(int position, boolean selected) {
        // position indexes the model's chapter list, the same list getSelectedItems returns.
        model.setChapterSelected(position, selected);
    }

    @Override
    public boolean isAllSelected() {
        return model.isAllSelected();
    }

    @Override
    public void setSelectAll(boolean selected) {
        model.setAllSelected(selected);
    }

    @Override
    public void downloadSelected(int localType) {
        // Without a network connection only a toast is shown and nothing proceeds.
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            view.showToast(R.string.network_unavailable);
        } else {
            DownloadData data = model.getDownloadData();
            List<SelectedDownloadData> items = model.getSelectedChapters();
            // With nothing selected the call returns silently.
            if (items == null || items.isEmpty()) {
                return;
            }
            List<DownloadChapterData> selectedData = new ArrayList<>();
            List<Integer> selectedDataInt = new ArrayList<>();
            // stays true only while every selected chapter is free
            boolean hasPayItem = true;
            for (SelectedDownloadData item : items) {
                // An isFree of 0 marks a paid chapter, and a single such chapter sends the whole
                // selection down the payment path.
                if (item.getData().getIsFree() == 0) {
                    hasPayItem = false;
                }
                selectedData.add(item.getData());
                selectedDataInt.add(item.getData().getId());
            }
            // Any non-zero localType skips payment, e.g. localType 1 with paid chapters still
            // opens the confirm dialog directly.
            if (hasPayItem || localType != 0) {
                startDownload(data, selectedData);
            } else {
                UserRepository userRepository = UserRepository.getInstance();
                if(!userRepository.isLoginIn()) {
                    //如果需要付费，没登录
                    view.showLoginRequired();
                } else {
                    Integer userId = userRepository.getUserInfo().getId();
                    // The observer hides this indicator through hideProgress on both outcomes.
                    view.showPayLoading();
                    subscribe2(queryChapterExpend(userId, selectedDataInt), new DisposableObserver<QueryChapterExpendData>() {
                        @Override
                        public void onNext(QueryChapterExpendData response) {
                            handleExpendResult(response);
                        }

                        public void handleExpendResult(QueryChapterExpendData response) {
                            view.hideProgress();
                            if(response.getIsPay() == 1) {//已购买
                                startDownload(data, selectedData);
                            } else {
                                // The balance defaults to 0 when the response has no user object.
                                double creditsBalance = 0;
                                if (response.getUser() != null) {
                                    creditsBalance = response.getUser().getCreditsBalance();
                                }
                                // The pay dialog receives all selected chapters, and
                                // payForDownload later filters them down to the paid ones.
                                view.showPayDialog(data, mangaId, selectedData, response.getIsEnough() == 1, response.getPayCredits(), creditsBalance);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideProgress();
                            view.showToast(R.string.network_unavailable);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void payForDownload(final DownloadData downloadData, Integer mangaId, final List<DownloadChapterData> chapterData) {
        PayRequest request = new PayRequest();
        List<DownloadChapterData> payChapters = new ArrayList<>();
        // Only chapters with isFree 0 are charged, e.g. selecting id 5 (free) and id 6 (paid)
        // sends chapter_ids [6].
        for (int i = 0; i < chapterData.size(); i++) {
            if (chapterData.get(i).getIsFree() == 0) {
                payChapters.add(chapterData.get(i));
            }
        }
        int[] chapterIds = new int[payChapters.size()];
        for (int i = 0; i < payChapters.size(); i++) {
            chapterIds[i] = payChapters.get(i).getId();
        }
        // Requires a logged-in user; mangaId here is the parameter, which shadows the field.
        request.setUser_id(UserRepository.getInstance().getUserInfo().getId());
        request.setManga_id(mangaId);
        request.setChapter_ids(chapterIds);
        request.setPay_type(PayType.DOWNLOAD.getTypeName());
        view.showPayLoading();
        // The observer keeps the full chapterData, free chapters included, for the confirm dialog
        // after payment.
        subscribe2(requestPay(request), new PaySuccessObserver(downloadData, chapterData));
    }

    private class PaySuccessObserver extends DisposableObserver<PayResponse> {
        private DownloadData downloadData;
        private List<DownloadChapterData> chapterData;

        public PaySuccessObserver(DownloadData downloadData, List<DownloadChapterData> chapterData) {
            this.downloadData = downloadData;
            this.chapterData = chapterData;
        }

        @Override
        public void onNext(PayResponse response) {
            handlePaySuccess(response);
        }

        public void handlePaySuccess(PayResponse response) {
            view.hideProgress();
            HistoryDataModel.getInstance().setFlag(1);
            // The response has already passed through RetrofitClient::handleResponse, so it is the
            // unwrapped PayResponse rather than a BaseResponse.
            UserRepository.getInstance().getUserInfo().setCreditsBalance(response.getCreditsBalance());
            UserRepository.getInstance().notifyRefreshUserInfo();
            EventBusUtils.postEvent(new PaySuccessEvent());
            startDownload(downloadData, chapterData);
            view.showToast(R.string.payment_success);
        }

        @Override
        public void onError(Throwable e) {
            view.hideProgress();
            view.showToast(R.string.payment_failed);
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Every path that leads to a download ends here; it only opens the confirm dialog and passes
     * it a copy of the chapter list.
     */
    private void startDownload(DownloadData downloadData, List<DownloadChapterData> selectedData) {
        view.showDownloadConfirm(downloadData, new ArrayList<>(selectedData));
    }

    private Observable<PayResponse> requestPay(PayRequest request) {
        // Network work runs on the io scheduler and results are delivered on the Android main
        // thread, so observers may touch the view.
        return RetrofitClient.getInstance().createService(PayApi.class)
                .payChapter(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(RetrofitClient::handleResponse)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private Observable<QueryChapterExpendData> queryChapterExpend(Integer userId, List<Integer> chapterIds) {
        PayApi payApi = RetrofitClient.getInstance().createService(PayApi.class);
        QueryChapterExpendRequest request = new QueryChapterExpendRequest();
        request.setUserId(userId);
        request.setChapterIds(chapterIds);
        // Here observeOn comes before flatMap, so handleResponse runs on the main thread, unlike
        // in requestPay.
        return payApi.getChapterExpend(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(RetrofitClient::handleResponse);
    }

    @Override
    public boolean isAllFinished() {
        return model.isAllFinished();
    }

}
