/*
 * Keeps the selection state of each chapter for one manga's download picker and reports changes to
 * a single listener. loadChapters fetches chapter info from the server (type 0) or from the local
 * source (any other type). It then rebuilds the shared chapters list with every item unselected
 * and unfinished. After that, the selection and finish setters edit items in place, while
 * selectedCount and allSelected are kept as running values rather than recounted on each read.
 * Listener callbacks fire synchronously inside those setters, on whatever thread calls them.
 */
package com.torvovio.gp.online.ui.download.model;

import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.DownloadApi;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadSelectionModel {
    private DownloadApi apiService;
    private DownloadData downloadData;
    /**
     * One wrapper per chapter from the last load; the same list instance is cleared and refilled,
     * so a reference returned by getChapters stays live across loads.
     */
    private List<SelectedDownloadData> chapters;
    private DownloadSelectionModel.SelectionListener listener;
    /**
     * Moved by plus or minus one per toggle in setChapterSelected, and set to 0 or recounted in
     * setAllSelected and on each load.
     */
    private int selectedCount;
    private boolean allSelected;

    public DownloadSelectionModel() {
        this.apiService = RetrofitClient.getInstance().createService(DownloadApi.class);
        // Starts empty so the getters and counters work before the first load has emitted.
        this.chapters = new ArrayList();
    }

    public Observable<List<SelectedDownloadData>> loadChapters(int type, Integer mangaId) {
        Integer userId = UserRepository.getInstance().getUserId();
        // The request runs on the io scheduler and results move to the Android main thread before
        // handleResponse and toSelectedList, so the chapters list is rebuilt on the main thread.
        return type == 0 ? this.apiService.getDownloadInfo(mangaId, userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap(RetrofitClient::handleResponse)
                .flatMap((data) -> toSelectedList(data)) : this.apiService.getLocalDownloadInfo(mangaId, userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap(RetrofitClient::handleResponse)
                .flatMap((data) -> toSelectedList(data));
    }

    private Observable<List<SelectedDownloadData>> toSelectedList(DownloadData data) {
        // Runs when flatMap subscribes: it replaces the stored data and refills chapters, then
        // emits the shared list once and completes. Every item comes back unselected and
        // unfinished, whatever its earlier state.
        return Observable.create((x1) -> {
            downloadData = data;
            chapters.clear();

            for (DownloadChapterData chapter : data.getChapters()) {
                SelectedDownloadData selectData = new SelectedDownloadData();
                selectData.setData(chapter);
                selectData.setFinished(false);
                selectData.setSelected(false);
                chapters.add(selectData);
            }

            // Both counters are reset here without any listener callback.
            selectedCount = 0;
            allSelected = false;
            x1.onNext(chapters);
            x1.onComplete();
        });
    }

    public DownloadData getDownloadData() {
        return downloadData;
    }

    public List<SelectedDownloadData> getChapters() {
        return chapters;
    }

    /**
     * Finished chapters, and calls that would not change the flag, are ignored. Callbacks fire as
     * onChanged, then onCountChanged, then onAllSelectedChanged if that flag flips. Example: three
     * chapters, one finished; selecting the other two gives counts 1 then 2, and the second call
     * also sets allSelected because the finished one counts as covered. position must be a valid
     * index or chapters.get throws.
     */
    public void setChapterSelected(int position, boolean selected) {
        SelectedDownloadData item = chapters.get(position);
        if (!item.isFinished() && item.isSelected() != selected) {
            item.setSelected(selected);
            if (listener != null) {
                listener.onChanged();
            }

            if (selected) {
                ++selectedCount;
                if (listener != null) {
                    listener.onCountChanged(selectedCount);
                }

                if (!allSelected && areAllSelectedOrFinished()) {
                    allSelected = true;
                    if (listener != null) {
                        listener.onAllSelectedChanged(allSelected);
                    }
                }
            } else {
                --selectedCount;
                if (listener != null) {
                    listener.onCountChanged(selectedCount);
                }

                // Any deselection breaks the all-selected state, so the flag is dropped without
                // scanning the list.
                if (allSelected) {
                    allSelected = false;
                    if (listener != null) {
                        listener.onAllSelectedChanged(allSelected);
                    }
                }
            }

        }
    }

    /**
     * True when every chapter is selected or finished, and also for an empty list; stops at the
     * first chapter that is neither.
     */
    private boolean areAllSelectedOrFinished() {
        Iterator<SelectedDownloadData> iterator = chapters.iterator();

        SelectedDownloadData item;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            item = iterator.next();
        } while(item.isSelected() || item.isFinished());

        return false;
    }

    /**
     * Changes only the finished flag; the selected flag, selectedCount and allSelected stay as
     * they are.
     */
    public void setChapterFinished(int position, boolean finished) {
        if (chapters.get(position).isFinished() != finished) {
            chapters.get(position).setFinished(finished);
            if (listener != null) {
                listener.onChanged();
            }

        }
    }

    /**
     * True when every chapter is finished, including when the list is empty.
     */
    public boolean isAllFinished() {
        Iterator<SelectedDownloadData> iterator = chapters.iterator();

        do {
            if (!iterator.hasNext()) {
                return true;
            }
        } while(iterator.next().isFinished());

        return false;
    }

    /**
     * Finds the first chapter whose data id equals chapterId; an unknown id or an already finished
     * chapter changes nothing. The match is deselected and marked finished with one onChanged
     * call, and the two counters are not touched.
     */
    public void markFinished(Integer chapterId) {
        if (chapterId != null && chapters != null && !chapters.isEmpty()) {
            Iterator<SelectedDownloadData> iterator = chapters.iterator();

            SelectedDownloadData item;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                item = iterator.next();
            } while(!chapterId.equals(item.getData().getId()));

            if (!item.isFinished()) {
                item.setSelected(false);
                item.setFinished(true);
                if (listener != null) {
                    listener.onChanged();
                }

            }
        }
    }

    /**
     * Only unfinished chapters are toggled; if all are finished nothing changes and the flag keeps
     * its old value. Example: five chapters, two finished, select all: three become selected, and
     * because selectedCount 0 differs from 5 it is recounted to 3. Clearing sets the count to 0.
     */
    public void setAllSelected(boolean allSelected) {
        if (this.allSelected != allSelected) {
            boolean changed = false;
            Iterator<SelectedDownloadData> iterator = chapters.iterator();

            while(iterator.hasNext()) {
                SelectedDownloadData item = iterator.next();
                if (!item.isFinished()) {
                    item.setSelected(allSelected);
                    changed = true;
                }
            }

            if (changed) {
                this.allSelected = allSelected;
                if (listener != null) {
                    listener.onAllSelectedChanged(this.allSelected);
                    listener.onChanged();
                }

                if (this.allSelected) {
                    if (selectedCount != chapters.size()) {
                        selectedCount = countSelected();
                        if (listener != null) {
                            listener.onCountChanged(selectedCount);
                        }
                    }
                } else if (selectedCount != 0) {
                    selectedCount = 0;
                    if (listener != null) {
                        listener.onCountChanged(selectedCount);
                    }
                }
            }

        }
    }

    /**
     * Counts chapters that are selected and not finished; returns 0 for an empty list.
     */
    public int countSelected() {
        int count = 0;
        if (chapters != null && chapters.size() != 0) {
            Iterator<SelectedDownloadData> iterator = chapters.iterator();

            while(iterator.hasNext()) {
                SelectedDownloadData item = iterator.next();
                if (item.isSelected() && !item.isFinished()) {
                    ++count;
                }
            }

            return count;
        } else {
            return count;
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Returns null when there are no chapters at all. Otherwise it returns a new list, possibly
     * empty, of the selected unfinished items in list order.
     */
    public List<SelectedDownloadData> getSelectedChapters() {
        List<SelectedDownloadData> result = null;
        if (chapters != null && !chapters.isEmpty()) {
            result = new ArrayList();
            Iterator<SelectedDownloadData> iterator = chapters.iterator();

            while(iterator.hasNext()) {
                SelectedDownloadData item = iterator.next();
                if (!item.isFinished() && item.isSelected()) {
                    result.add(item);
                }
            }

            return result;
        } else {
            return result;
        }
    }

    public void setListener(DownloadSelectionModel.SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * onChanged follows any change to an item flag made through the setters; the other two fire
     * when the matching running value changes.
     */
    public interface SelectionListener {
        void onChanged();

        void onAllSelectedChanged(boolean allSelected);

        void onCountChanged(int count);
    }
}
