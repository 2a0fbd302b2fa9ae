/*
 * Keeps reading-history rows in a local database table through a DAO fetched from DaoManager, and
 * wraps each operation in an RxJava Observable that does its work only when subscribed. loadPage
 * returns pages of twenty rows, newest updateTime first. saveHistory looks up an existing row with
 * findByMangaId and then either inserts the history or updates the row, while the list methods use
 * the DAO's transactional batch calls. The write methods run on the io scheduler and deliver on
 * the Android main thread; loadPage and the two static helpers run on the calling or subscribing
 * thread.
 */
package com.torvovio.gp.online.ui.main.book.history.repository;

import com.torvovio.gp.online.dao.DaoManager;
import com.torvovio.gp.online.dao.gen.HistoryDataDao;
import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.HistoryData;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HistoryLocalDataSource implements HistoryRepository {
    /**
     * Fetched once in the constructor; every instance method reads and writes through this DAO.
     */
    private HistoryDataDao historyDao;


    public HistoryLocalDataSource() {
        historyDao = DaoManager.getInstance().getDaoSession().getHistoryDataDao();
    }

    /**
     * 分页加载数据库中的历史数据
     */
    @Override
    public Observable<List<HistoryData>> loadPage(int pageNumber) {
        // No scheduler is set, so the query runs synchronously on whichever thread subscribes.
        return Observable.create((ObservableOnSubscribe<List<HistoryData>>) e -> {
            // Pages count from 1: pageNumber 1 gives offset 0 and rows 1 to 20, and pageNumber 3
            // gives offset 40 and rows 41 to 60.
            e.onNext(historyDao.queryBuilder().orderDesc(HistoryDataDao.Properties.updateTime)
                    .limit(20)
                    .offset( (pageNumber - 1) * 20)
                    .list()
            );
            e.onComplete();
        });
    }

    /**
     * 保存一条记录到本地
     */
    @Override
    public Observable<ExecuteResultData> saveHistory(final HistoryData history) {
        return Observable.create((ObservableOnSubscribe<ExecuteResultData>) e -> {
            ExecuteResultData result = new ExecuteResultData();
            // A null history or mangaId is reported as code 10002 inside a normal emitted result;
            // the observable still completes and does not signal onError.
            if(history == null||(history.getMangaId())==null){
                result.setResultCode(10002);
                result.setMessage("Error in save history, history or id is null");
            }else{
                // On an existing row only readChapter and updateTime are copied over; the other
                // fields of the incoming history are not written.
                HistoryData h = findByMangaId(history.getMangaId());
                if(h==null){
                    historyDao.insert(history);
                }else{
                    h.setReadChapter(history.getReadChapter());
                    h.setUpdateTime(history.getUpdateTime());
                    historyDao.update(h);
                }
                result.setResultCode(0);
                result.setMessage("Execute success");
            }
            e.onNext(result);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ExecuteResultData> saveHistories(List<HistoryData> histories) {
        return Observable.create((ObservableOnSubscribe<ExecuteResultData>) e -> {
            ExecuteResultData result = new ExecuteResultData();
            // A null or empty list skips the DAO call but still reports code 0.
            if(histories!=null&&histories.size()>0) {
                historyDao.saveInTx(histories);
            }
            result.setResultCode(0);
            result.setMessage("Execute success");
            e.onNext(result);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从本地历史中删除
     */
    @Override
    public Observable<ExecuteResultData> removeHistory(final HistoryData history) {
        return Observable.create( (ObservableOnSubscribe<ExecuteResultData>) e -> {
            ExecuteResultData result = new ExecuteResultData();
            if(history == null||(history.getMangaId())==null){
                result.setResultCode(10002);
                result.setMessage("Error in save history, history or id is null");
            }else{
                // The row is deleted using the passed object itself, not a row found by mangaId.
                historyDao.delete(history);
                result.setResultCode(0);
                result.setMessage("Execute success");
            }
            e.onNext(result);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ExecuteResultData> deleteHistory(HistoryData item) {
        // Locally, delete and remove do the same thing; only the remote source sends them to
        // different endpoints.
        return removeHistory(item);
    }

    @Override
    public Observable<ExecuteResultData> removeHistories(List<HistoryData> histories) {
        return Observable.create( (ObservableOnSubscribe<ExecuteResultData>) e -> {
            ExecuteResultData result = new ExecuteResultData();
            // As with saving, a null or empty list changes nothing and still reports code 0.
            if (histories != null && !histories.isEmpty()) {
                historyDao.deleteInTx(histories);
            }
            result.setResultCode(0);
            result.setMessage("Execute success");
            e.onNext(result);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ExecuteResultData> deleteHistories(List<HistoryData> histories) {
        return removeHistories(histories);
    }

    /**
     * The static helpers fetch the DAO themselves, so they need no instance and run synchronously
     * on the calling thread.
     */
    public static List<HistoryData> loadAllHistories() {
        return DaoManager.getInstance().getDaoSession().getHistoryDataDao().loadAll();
    }

    public static void clearHistories() {
        // Removes every history row, not just a given list as removeHistories does.
        DaoManager.getInstance().getDaoSession().getHistoryDataDao().deleteAll();
    }

    @Override
    public HistoryData findByMangaId(Integer mangaId) {
        // Matches rows whose mangaId equals the argument and yields null when none does.
        return historyDao.queryBuilder()
                .where(HistoryDataDao.Properties.mangaId.eq(mangaId))
                .unique();

    }
}
