/*
 * Keeps manga downloads in three greenDAO tables (manga, chapter and image tasks), starts the
 * image downloads and rolls each image result up into chapter and manga counters. createMangaTask
 * inserts or extends a manga row with its chapter and image rows. finishChapterTask subscribes
 * each unfinished image of a chapter, and an ImageTaskObserver per image updates the image,
 * chapter and manga rows as statuses arrive on ThreadUtils' serial executor. The cancel and delete
 * methods stop requests and mark or remove rows and files. Listeners hear about changes through
 * TaskExecutor posts, and baseDir, which the path code reads, is assigned only in restoreTasks, so
 * that should run first.
 */
package com.torvovio.gp.online.utils.download;

import com.torvovio.gp.online.dao.DaoManager;
import com.torvovio.gp.online.dao.gen.ChapterTaskInfoDao;
import com.torvovio.gp.online.dao.gen.DaoSession;
import com.torvovio.gp.online.dao.gen.ImageTaskInfoDao;
import com.torvovio.gp.online.dao.gen.MangaTaskInfoDao;
import com.torvovio.gp.online.model.entity.Author;
import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.network.okserver.DownloadRequestManager;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.FileUtil;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.TaskExecutor;
import com.torvovio.gp.online.utils.ThreadUtils;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.online.utils.download.task.ImageDownloadTask;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Process-wide singleton; all callers share the same DAOs, listener registries, subscriptions and
 * dirty flag through getInstance.
 */
public final class DownloadTaskManager {
    /**
     * Collects the subscription of every image download started by subscribeImageTask.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Set to true after most row inserts and updates here; only setDirty resets it, so callers
     * read it with isDirty and clear it themselves.
     */
    private boolean dirty;

    /**
     * Root prefix for saved images; the manga id and chapter id are appended to it, each followed
     * by File.separator, as in getChapterDir and the save path in addChapters.
     */
    public static String baseDir;

    private ImageTaskInfoDao imageTaskDao;
    private ChapterTaskInfoDao chapterTaskDao;
    private MangaTaskInfoDao mangaTaskDao;

    /**
     * Chapter listeners grouped by manga id, which is the value each chapter row keeps in
     * getSpeed; a group's list is created on its first addChapterListener.
     */
    private Map<Integer, List<ChapterTaskListener>> chapterListeners = new ConcurrentHashMap<>();
    private List<MangaTaskListener> mangaListeners = Collections.synchronizedList(
        new ArrayList<MangaTaskListener>());

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, because class
     * initialisation runs once.
     */
    private static class SingletonHolder {
        private static DownloadTaskManager instance = new DownloadTaskManager();
    }

    public static DownloadTaskManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance; the DAOs come from the shared
     * session once and are reused by every method.
     */
    private DownloadTaskManager() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        mangaTaskDao = daoSession.getMangaTaskInfoDao();
        chapterTaskDao = daoSession.getChapterTaskInfoDao();
        imageTaskDao = daoSession.getImageTaskInfoDao();

        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * baseDir is set on the calling thread; every stored manga is then passed to cancelManga on a
     * background executor, and that method acts only on rows at version 1, so rows left running
     * are moved to an ended version.
     */
    public void restoreTasks() {
        baseDir = FileUtil.getDownloadPath();

        ThreadUtils.getExecutor().execute(() -> {
            List<MangaTaskInfo> mangaList = mangaTaskDao.loadAll();
            if (mangaList != null && !mangaList.isEmpty()) {
                for (MangaTaskInfo mangaTask : mangaList) {
                    cancelManga(mangaTask);
                }
            }
        });
    }

    /**
     * Runs on the io scheduler and delivers one signal object on the Android main thread. If a row
     * for this manga id exists, only chapters not yet stored are added. Otherwise a new row is
     * filled from the DownloadData, and then every chapter is added.
     */
    public Observable<Object> createMangaTask(final DownloadData manga,
        final List<DownloadChapterData> chapters,
        final int imageQuality) {
        // Runs when the Observable is built, on the caller's thread, before any subscription.
        FileUtil.createNoMediaFile(baseDir);

        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            MangaTaskInfo mangaTask = getMangaTask(manga.getId());
            if (mangaTask != null) {
                // Starts from the stored chapter total and adds one for each chapter actually
                // inserted; for example, a total of 3 plus two new chapters, one of them already
                // stored, gives 4.
                Integer cntChapter = mangaTask.getRetries();

                for (DownloadChapterData chapterData : chapters) {
                    if (addChapters(mangaTask, chapterData, imageQuality)) {
                        cntChapter++;
                    }
                }

                // The row is rewritten when chapters were added, and also when none were but the
                // version is not 4; both cases put the manga back to version 1.
                if (!cntChapter.equals(mangaTask.getRetries()) || mangaTask.getVersion() != 4) {
                    mangaTask.setRetries(cntChapter);
                    mangaTask.setVersion(1);

                    mangaTaskDao.update(mangaTask);

                    dirty = true;

                    notifyMangaChanged(mangaTask);
                }

                emitter.onNext(new Object());
            } else {
                mangaTask = new MangaTaskInfo();
                mangaTask.setPageLimit(imageQuality);
                mangaTask.setMangaId(manga.getId());
                mangaTask.setTitle(manga.getTitle());
                mangaTask.setCoverUrl(manga.getImgUrl());

                // Each field is copied from the DownloadData getter exactly as paired here;
                // readers of these fields must use the same pairing.
                mangaTask.setStatus(manga.getShowDivider());
                mangaTask.setSortIndex(manga.getChapterCount());
                mangaTask.setPriority(manga.getIsFinished());
                mangaTask.setUpdateTime(manga.getLatestUpdateTime());
                mangaTask.setSource(manga.getUpdateTime());

                Author author = manga.getAuthor();

                // Without an author, both author-derived fields are stored as null.
                mangaTask.setProgress(author == null ? null : author.getId());
                mangaTask.setDescription(author == null ? null : author.getName());

                mangaTask.setVersion(1);
                mangaTask.setSpeed(0);
                mangaTask.setErrorCode(0);

                // The total counts every passed chapter, including any that addChapters skips
                // because a row with that chapter id already exists.
                mangaTask.setRetries(chapters.size());
                mangaTask.setCreatedAt(System.currentTimeMillis());

                mangaTaskDao.insert(mangaTask);

                dirty = true;

                // Posted before the chapter rows below are inserted, so a listener may see the new
                // manga while it still has no chapters.
                notifyMangaChanged(mangaTask);

                for (DownloadChapterData chapterData : chapters) {
                    addChapters(mangaTask, chapterData, imageQuality);
                }

                emitter.onNext(new Object());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * For a stored manga, reloads its chapters in SortOrder and queues finishChapterTask for each
     * one, which restarts downloads of unfinished images; it still emits one signal when no manga
     * row exists.
     */
    public Observable<Object> cancelMangaTask(final Integer mangaId) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            MangaTaskInfo mangaTask = getMangaTask(mangaId);
            if (mangaTask != null) {
                List<ChapterTaskInfo> chapterTasks = getChapterTasks(mangaId);

                for (final ChapterTaskInfo chapterTask : chapterTasks) {
                    ThreadUtils.getSerialExecutor().execute(() -> finishChapterTask(chapterTask));
                }
            }

            emitter.onNext(new Object());
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Copies getErrorCode into getSpeed before restarting; for example, getErrorCode 2 and
     * getSpeed 5 leave getSpeed at 2, and then startMangaChapters runs.
     */
    public void cancelMangaTaskById(Integer mangaId) {
        MangaTaskInfo mangaTask = getMangaTask(mangaId);
        if (mangaTask != null) {
            mangaTask.setSpeed(mangaTask.getErrorCode());
            mangaTaskDao.update(mangaTask);

            startMangaChapters(mangaTask);
        }
    }

    /**
     * Does nothing for a null manga, a manga at version 4, or one without chapters; otherwise it
     * queues finishChapterTask for each chapter and marks the manga as version 1.
     */
    private void startMangaChapters(final MangaTaskInfo mangaTask) {
        if (mangaTask == null || mangaTask.getVersion() == 4) {
            return;
        }

        List<ChapterTaskInfo> chapterTasks = mangaTask.getChapterTasks();
        if (chapterTasks == null || chapterTasks.isEmpty()) {
            return;
        }

        for (final ChapterTaskInfo chapterTask : chapterTasks) {
            ThreadUtils.getSerialExecutor().execute(() -> finishChapterTask(chapterTask));
        }

        mangaTask.setVersion(1);
        mangaTaskDao.update(mangaTask);

        dirty = true;

        notifyMangaChanged(mangaTask);
    }

    /**
     * greenDAO's unique() gives null when no row matches and throws when more than one matches;
     * the empty WhereCondition array fills the varargs parameter.
     */
    public MangaTaskInfo getMangaTask(final Integer mangaId) {
        return mangaTaskDao.queryBuilder().where(MangaTaskInfoDao.Properties.MangaId.eq(mangaId), new WhereCondition[0]).unique();
    }

    public ChapterTaskInfo getChapterTask(final Integer chapterId) {
        return chapterTaskDao.queryBuilder().where(ChapterTaskInfoDao.Properties.ChapterId.eq(chapterId), new WhereCondition[0]).unique();
    }

    /**
     * Image rows are keyed by the URL that buildImageUrl returned, so the quality suffix is part
     * of the lookup key.
     */
    private ImageDownloadTask getImageTask(final String url) {
        return imageTaskDao.queryBuilder().where(ImageTaskInfoDao.Properties.Url.eq((Object) url), new WhereCondition[0]).unique();
    }

    public void saveMangaTask(MangaTaskInfo mangaTask) {
        mangaTaskDao.update(mangaTask);
    }

    /**
     * A chapter row keeps its manga id in getSpeed, as set in addChapters. The image counters are
     * recounted first. A chapter not at version 4 then has its images subscribed and is set back
     * to version 1. A chapter at version 4 only has its status and its manga's status sent again.
     */
    public void finishChapterTask(ChapterTaskInfo chapterTask) {
        if (chapterTask == null) {
            return;
        }

        MangaTaskInfo mangaTask = getMangaTask(chapterTask.getSpeed());
        if (mangaTask == null) {
            return;
        }

        // Read before any update, so the comparison below uses the manga's values as they were on
        // entry.
        Integer cntSuccess = mangaTask.getErrorCode();
        Integer cntComplete = mangaTask.getSpeed();

        updateChapterStatus(chapterTask);

        if (chapterTask.getVersion() != 4) {
            List<ImageDownloadTask> imageTasks = chapterTask.getDownloadTasks();

            for (ImageDownloadTask task : imageTasks) {
                subscribeImageTask(mangaTask, chapterTask, task);
            }

            chapterTask.setVersion(1);

            chapterTaskDao.update(chapterTask);

            dirty = true;

            notifyChapterChanged(chapterTask);

            // Takes one off the manga counter read from getSpeed when it differs from
            // getErrorCode; for example, 5 and 3 leave getSpeed at 4.
            if (!cntComplete.equals(cntSuccess)) {
                mangaTask.setSpeed(cntComplete - 1);
            }

            mangaTask.setVersion(1);

            mangaTaskDao.update(mangaTask);

            notifyMangaChanged(mangaTask);
        } else {
            notifyChapterStatus(chapterTask);
            notifyMangaStatus(mangaTask);
        }
    }

    /**
     * Counts the chapter's images at state 4; both counters always rise together. Example: a total
     * of 10 with all 10 images at state 4 gives version 4. The row is written only when a count
     * differs from the stored sortIndex or flags.
     */
    private void updateChapterStatus(final ChapterTaskInfo chapterTask) {
        // The total is the page count that addChapters stored in getStatus.
        final Integer totalNumber = chapterTask.getStatus();
        Integer completeNumber = 0;
        Integer successNumber = 0;

        List<ImageDownloadTask> imageTasks = chapterTask.getDownloadTasks();
        for (final ImageDownloadTask task : imageTasks) {
            if (task.getState() != null && task.getState() == 4) {
                completeNumber++;
                successNumber++;
            }
        }

        if (completeNumber >= totalNumber) {
            chapterTask.setVersion(4);
        } else if (completeNumber < successNumber) {
            chapterTask.setVersion(3);
        }

        if (!completeNumber.equals(chapterTask.getSortIndex()) || !successNumber.equals(
            chapterTask.getFlags())) {
            chapterTask.setSortIndex(completeNumber);
            chapterTask.setFlags(successNumber);

            chapterTaskDao.update(chapterTask);
        }
    }

    /**
     * Returns true only when no chapter row has this chapter id. It then builds the chapter row
     * with links to the next and previous chapters, inserts one image row per page whose URL is
     * not yet stored, and inserts the chapter row last.
     */
    private boolean addChapters(final MangaTaskInfo mangaTask,
        final DownloadChapterData chapter,
        final int imageQuality) {
        boolean isAddSuccess = false;
        if (getChapterTask(chapter.getId()) == null) {
            isAddSuccess = true;
            ChapterTaskInfo chapterTask = new ChapterTaskInfo();

            // getProgress keeps the chapter id; cancelDownloadRequests, the image-row deletes and
            // the observer lookups all use it.
            chapterTask.setProgress(chapter.getId());
            chapterTask.setChapterTitle(chapter.getTitle());
            chapterTask.setImageUrls(chapter.getContent());
            chapterTask.setPageCount(chapter.getDefaultDisplayMode());
            chapterTask.setRetries(chapter.getSupportDisplayMode().getLandscape());
            chapterTask.setPriority(chapter.getSupportDisplayMode().getPortrait());

            chapterTask.setSpeed(mangaTask.getMangaId());
            chapterTask.setErrorCode(chapter.getIsFree());
            chapterTask.setDoneCount(chapter.getMangaPageIndex());

            // The next chapter is stored as firstPage and the previous one as lastPage, each with
            // its id, title, isFree and page index in the ChapterPage fields paired here.
            DownloadChapterData.OtherChapter nextChapter = chapter.getNextChapter();
            if (nextChapter != null) {
                ChapterTaskInfo.ChapterPage nPage = new ChapterTaskInfo.ChapterPage();
                nPage.setIndex(nextChapter.getId());
                nPage.setUrl(nextChapter.getTitle());
                nPage.setWidth(nextChapter.getIsFree());
                nPage.setHeight(nextChapter.getMangaPageIndex());

                chapterTask.setFirstPage(nPage);
            }

            DownloadChapterData.OtherChapter prevChapter = chapter.getPreviousChapter();
            if (prevChapter != null) {
                ChapterTaskInfo.ChapterPage pPage = new ChapterTaskInfo.ChapterPage();
                pPage.setIndex(prevChapter.getId());
                pPage.setUrl(prevChapter.getTitle());
                pPage.setWidth(prevChapter.getIsFree());
                pPage.setHeight(prevChapter.getMangaPageIndex());

                chapterTask.setLastPage(pPage);
            }

            // The total covers every content URL, including pages the loop below skips because an
            // image row for that URL already exists.
            chapterTask.setStatus(chapter.getContent().size());

            chapterTask.setSortIndex(0);
            chapterTask.setFlags(0);
            chapterTask.setVersion(1);

            int count = chapter.getContent().size();
            for (int i = 0; i < count; i++) {
                String url = chapter.getContent().get(i);

                String fileName = buildImageFileName(url, i);

                // For example, with quality 0 the URL a/b/p.jpg becomes the lookup key
                // a/b/p.jpg?imageView2/format/jpg; with any other quality the URL is used
                // unchanged.
                String filePath = buildImageUrl(imageQuality, url);
                ImageDownloadTask imageTask = getImageTask(filePath);
                if (imageTask != null) {
                    // An existing task for this URL is kept and this page gets no new image task.
                    // Later pages in this chapter still get theirs.
                    continue;
                }

                imageTask = new ImageDownloadTask(filePath, fileName);
                // The request tag is the chapter id, the same value cancelDownloadRequests later
                // receives from getProgress.
                imageTask.setRequestTag(chapter.getId());
                imageTask.setSavePath(
                    baseDir + mangaTask.getMangaId() + File.separator + chapter.getId()
                        + File.separator);
                // The page index lets the reader order images; file names do not carry order
                // because they are hashed.
                imageTask.setPageIndex(i);

                imageTaskDao.insert(imageTask);
            }

            chapterTaskDao.insert(chapterTask);

            dirty = true;
        }

        return isAddSuccess;
    }

    /**
     * The page index prefix keeps pages with the same last path segment apart. For example, index
     * 2 and a/b/p.jpg hash the string 2_p.jpg; a URL without '/' hashes only 2_.
     */
    private String buildImageFileName(String url, int index) {
        String fileName = index + "_";

        int lastWinFlag = url.lastIndexOf('/');
        if (lastWinFlag != -1) {
            fileName += url.substring(lastWinFlag + 1);
        }

        return CommonUtils.md5Hex(fileName);
    }

    /**
     * Only quality 0 changes the URL; any other value downloads the original.
     */
    private String buildImageUrl(int imageQuality, final String url) {
        // quality 0 asks the image service for a JPEG rendition
        if (imageQuality == 0) {
            return url + "?imageView2/format/jpg";
        }

        return url;
    }

    /**
     * Skips null images and images already at state 4, so a restarted chapter downloads only what
     * is missing; each started download reports its statuses to its own ImageTaskObserver.
     */
    private void subscribeImageTask(MangaTaskInfo mangaTask, ChapterTaskInfo chapterTask,
        final ImageDownloadTask imageTask) {
        if (imageTask == null
            || (imageTask.getState() != null
            && imageTask.getState() == 4)) {
            return;
        }

        io.reactivex.disposables.Disposable subscription = imageTask.download()
            .subscribe(new ImageTaskObserver(mangaTask, chapterTask, imageTask));

        disposables.add(subscription);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * The null checks and the listener lookup run on the posted task, not on the caller's thread;
     * listeners are found by the manga id kept in the chapter's getSpeed.
     */
    private void notifyChapterChanged(final ChapterTaskInfo chapterTask) {
        TaskExecutor.getInstance().post(() -> {
            if (chapterTask == null || chapterTask.getProgress() == null) {
                return;
            }

            Integer mangaId = chapterTask.getSpeed();
            List<ChapterTaskListener> listeners = chapterListeners.get(mangaId);
            if (listeners == null || listeners.isEmpty()) {
                return;
            }

            for (ChapterTaskListener listener : listeners) {
                listener.onChapterUpdated(chapterTask);
            }
        });
    }

    /**
     * Every manga listener receives every manga change; filtering by manga id is left to the
     * listener.
     */
    private void notifyMangaChanged(final MangaTaskInfo mangaTask) {
        TaskExecutor.getInstance().post(() -> {
            if (mangaTask == null || mangaTask.getMangaId() == null) {
                return;
            }

            if (mangaListeners == null || mangaListeners.isEmpty()) {
                return;
            }

            for (MangaTaskListener listener : mangaListeners) {
                listener.onMangaUpdated(mangaTask);
            }
        });
    }

    /**
     * The counters are read and any version change is written on the caller's thread; only the
     * listener calls are posted. For a chapter here, flags holds the completed count and sortIndex
     * the successful one.
     */
    private void notifyChapterStatus(final ChapterTaskInfo chapterTask) {
        if (chapterTask == null || chapterTask.getProgress() == null) {
            return;
        }

        Integer cntTotal = chapterTask.getStatus();
        Integer cntComplete = chapterTask.getFlags();
        Integer cntSuccess = chapterTask.getSortIndex();

        // While fewer images have ended than the chapter holds, listeners get onChapterPending.
        // Otherwise the version is settled: 4 when every ended image succeeded, else 3.
        boolean isPending = cntComplete < cntTotal;
        boolean isFinished = false;
        if (!isPending) {
            // Example: a total of 10, flags 10 and sortIndex 8 give version 3, and listeners
            // receive onChapterUpdated with false.
            isFinished = cntSuccess >= cntComplete;

            chapterTask.setVersion(isFinished ? 4 : 3);

            chapterTaskDao.update(chapterTask);
        }

        // Copied into final locals so the posted lambda can capture them.
        final boolean finalIsPending = isPending;
        final boolean finalIsFinished = isFinished;
        TaskExecutor.getInstance().post(() -> {
            List<ChapterTaskListener> listeners = chapterListeners.get(chapterTask.getSpeed());
            if (listeners == null || listeners.isEmpty()) {
                return;
            }

            for (ChapterTaskListener listener : listeners) {
                if (finalIsPending) {
                    listener.onChapterPending(chapterTask);
                } else {
                    listener.onChapterUpdated(chapterTask, finalIsFinished);
                }
            }
        });
    }

    /**
     * Computes on the caller's thread and writes version 3 or 4 only once the manga is no longer
     * pending; for example, getRetries 4, getSpeed 4 and getErrorCode 3 give version 3 and
     * onMangaUpdated with false.
     */
    private void notifyMangaStatus(final MangaTaskInfo mangaTask) {
        if (mangaTask == null || mangaTask.getMangaId() == null) {
            return;
        }

        Integer cntTotal = mangaTask.getRetries();
        Integer cntComplete = mangaTask.getSpeed();
        Integer cntSuccess = mangaTask.getErrorCode();

        // Same rule for the manga: getSpeed below getRetries sends onMangaPending. Otherwise
        // version 4 needs getErrorCode to reach the total.
        final boolean isPending = cntComplete < cntTotal;
        boolean isFinished = false;
        if (!isPending) {
            isFinished = cntSuccess >= cntTotal;

            mangaTask.setVersion(isFinished ? 4 : 3);

            mangaTaskDao.update(mangaTask);
        }

        final boolean finalIsFinished = isFinished;
        TaskExecutor.getInstance().post(() -> {
            if (mangaListeners == null || mangaListeners.isEmpty()) {
                return;
            }

            for (MangaTaskListener listener : mangaListeners) {
                if (isPending) {
                    listener.onMangaPending(mangaTask);
                } else {
                    listener.onMangaUpdated(mangaTask, finalIsFinished);
                }
            }
        });
    }

    /**
     * Loads all manga rows in SortOrder and recounts each from its chapters, which may write rows,
     * so it does database writes on the calling thread.
     */
    public List<MangaTaskInfo> loadAllMangaTasks() {
        List<MangaTaskInfo> mangaTaskList = mangaTaskDao.queryBuilder()
            .orderAsc(new org.greenrobot.greendao.Property[]{MangaTaskInfoDao.Properties.SortOrder})
            .list();

        for (MangaTaskInfo mangaTask : mangaTaskList) {
            refreshMangaCounts(mangaTask);
        }

        return mangaTaskList;
    }

    /**
     * Rebuilds the manga counters from chapter versions instead of the stored values: version 4
     * counts toward both counters and version 3 only toward the second. The first count goes into
     * getErrorCode and the second into getSpeed.
     */
    private void refreshMangaCounts(final MangaTaskInfo mangaTask) {
        Integer cntTotal = mangaTask.getRetries();
        Integer cntComplete = 0;
        Integer cntSuccess = 0;

        List<ChapterTaskInfo> chapterTasks = mangaTask.getChapterTasks();
        for (ChapterTaskInfo chapterTask : chapterTasks) {
            if (chapterTask.getVersion() == 4) {
                cntComplete++;
                cntSuccess++;
            } else if (chapterTask.getVersion() == 3) {
                cntSuccess++;
            }
        }

        // Example: total 5, two chapters at version 4 and one at 3, give getErrorCode 2, getSpeed
        // 3 and leave the version as it is. Counts are written only when they changed.
        if (cntComplete >= cntTotal) {
            mangaTask.setVersion(4);
        } else if (cntSuccess >= cntTotal) {
            mangaTask.setVersion(3);
        }

        if (!cntComplete.equals(mangaTask.getErrorCode()) || !cntSuccess.equals(
            mangaTask.getSpeed())) {
            mangaTask.setErrorCode(cntComplete);
            mangaTask.setSpeed(cntSuccess);

            mangaTaskDao.update(mangaTask);
        }
    }

    /**
     * Queries fresh rows by manga id in SortOrder; cancelManga and cancelMangaTask use this rather
     * than the cached relation.
     */
    public List<ChapterTaskInfo> getChapterTasks(final Integer mangaId) {
        List<ChapterTaskInfo> chapterList = chapterTaskDao.queryBuilder()
            .where(ChapterTaskInfoDao.Properties.MangaId.eq(mangaId), new WhereCondition[0])
            .orderAsc(new org.greenrobot.greendao.Property[]{ChapterTaskInfoDao.Properties.SortOrder})
            .list();
        return chapterList;
    }

    /**
     * A null id returns null rather than an empty list, so callers must check for it.
     */
    public List<ImageDownloadTask> getImageTasks(final Integer chapterId) {
        if (chapterId == null) {
            return null;
        }

        return imageTaskDao.queryBuilder()
            .where(ImageTaskInfoDao.Properties.ChapterId.eq(chapterId), new WhereCondition[0])
            .orderAsc(new org.greenrobot.greendao.Property[]{ImageTaskInfoDao.Properties.SortOrder})
            .list();
    }

    /**
     * The value passed is a chapter id, which matches the request tag set on each image task in
     * addChapters.
     */
    private void cancelDownloadRequests(final Integer progress) {
        DownloadRequestManager.getInstance().cancel(progress);
    }

    /**
     * Builds the same folder that addChapters sets as each image's save path.
     */
    public static String getChapterDir(final Integer mangaId, final Integer chapterId) {
        return baseDir + mangaId + File.separator + chapterId + File.separator;
    }

    public static String getMangaDir(final Integer mangaId) {
        return baseDir + mangaId + File.separator;
    }

    /**
     * Database rows are removed before the manga folder and everything under it.
     */
    public void deleteManga(final MangaTaskInfo mangaTask) {
        if (mangaTask == null || mangaTask.getMangaId() == null) {
            return;
        }

        deleteMangaData(mangaTask);

        FileUtil.deleteFiles(baseDir + mangaTask.getMangaId() + File.separator, true);
    }

    /**
     * For each chapter, stops its requests and bulk-deletes its image rows by chapter id; then it
     * deletes all chapter rows for the manga and finally the manga row. The bulk deletes leave any
     * loaded entity objects attached to the session.
     */
    private void deleteMangaData(final MangaTaskInfo mangaTask) {
        if (mangaTask == null || mangaTask.getMangaId() == null) {
            return;
        }

        List<ChapterTaskInfo> chapterTasks = mangaTask.getChapterTasks();
        if (chapterTasks != null && !chapterTasks.isEmpty()) {
            for (ChapterTaskInfo chapterTask : chapterTasks) {
                cancelDownloadRequests(chapterTask.getProgress());
                imageTaskDao.queryBuilder()
                    .where(ImageTaskInfoDao.Properties.ChapterId.eq(chapterTask.getProgress()), new WhereCondition[0])
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            }

            chapterTaskDao.queryBuilder()
                .where(ChapterTaskInfoDao.Properties.MangaId.eq(mangaTask.getMangaId()), new WhereCondition[0])
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        }

        mangaTaskDao.delete(mangaTask);
    }

    /**
     * Rows go first through deleteChapterData, then the chapter folder under
     * baseDir/mangaId/chapterId.
     */
    public void deleteChapter(final ChapterTaskInfo chapterTask) {
        if (chapterTask == null || chapterTask.getProgress() == null) {
            return;
        }

        dirty = true;

        deleteChapterData(chapterTask);

        FileUtil.deleteFiles(
            baseDir + chapterTask.getSpeed() + File.separator + chapterTask.getProgress()
                + File.separator, true);
    }

    /**
     * After the chapter row is removed, the manga counters are lowered to match if other chapters
     * remain; if none remain, the manga row is deleted too. Example: getRetries 5, getSpeed 3 and
     * getErrorCode 2 with a deleted chapter at version 4 give 4, 2 and 1.
     */
    private void deleteChapterData(final ChapterTaskInfo chapterTask) {
        if (chapterTask == null || chapterTask.getProgress() == null) {
            return;
        }

        cancelDownloadRequests(chapterTask.getProgress());

        imageTaskDao.queryBuilder()
            .where(ImageTaskInfoDao.Properties.ChapterId.eq(chapterTask.getProgress()), new WhereCondition[0])
            .buildDelete()
            .executeDeleteWithoutDetachingEntities();

        chapterTaskDao.delete(chapterTask);

        List<ChapterTaskInfo> chapterTasks = chapterTaskDao.queryBuilder()
            .where(ChapterTaskInfoDao.Properties.MangaId.eq(chapterTask.getSpeed()), new WhereCondition[0])
            .build()
            .list();

        MangaTaskInfo mangaTask = getMangaTask(chapterTask.getSpeed());
        if (chapterTasks != null && chapterTasks.size() != 0) {
            int totalCount = mangaTask.getRetries();
            int completeCount = mangaTask.getSpeed();
            int successCount = mangaTask.getErrorCode();

            // Each counter is clamped at zero so a repeated delete cannot make it negative.
            totalCount = totalCount > 0 ? totalCount - 1 : 0;
            mangaTask.setRetries(totalCount);

            switch (chapterTask.getVersion()) {
                case 4:
                    successCount = successCount > 0 ? successCount - 1 : 0;
                    mangaTask.setErrorCode(successCount);
                    // fall through: a finished chapter was also completed
                case 3:
                    completeCount = completeCount > 0 ? completeCount - 1 : 0;
                    mangaTask.setSpeed(completeCount);
                    Logger.logDebug(
                        "ChapterDelete=============successCount:" + successCount
                            + "===completeCount:" + (completeCount)
                            + "===totalCount:" + totalCount);
                // Chapters at any other version lower only the total.
                default:
                    break;
            }

            mangaTaskDao.update(mangaTask);

            notifyMangaStatus(mangaTask);
        } else {
            if (mangaTask != null) {
                mangaTaskDao.delete(mangaTask);
            }
        }
    }

    /**
     * No-op when no row exists for the id.
     */
    public void cancelMangaById(Integer mangaId) {
        MangaTaskInfo mangaTask = getMangaTask(mangaId);

        if (mangaTask != null) {
            cancelManga(mangaTask);
        }
    }

    /**
     * Acts only on manga at version 1. Setting getSpeed to the total makes notifyMangaStatus end
     * the manga at once. Example: getRetries 4 and getErrorCode 1 give version 3 and
     * onMangaUpdated with false. Each stored chapter is then cancelled.
     */
    public void cancelManga(final MangaTaskInfo mangaTask) {
        if (mangaTask == null || mangaTask.getVersion() != 1) {
            return;
        }

        mangaTask.setSpeed(mangaTask.getRetries());

        mangaTaskDao.update(mangaTask);

        notifyMangaStatus(mangaTask);

        List<ChapterTaskInfo> chapters = getChapterTasks(mangaTask.getMangaId());
        if (chapters == null || chapters.isEmpty()) {
            return;
        }

        Logger.logDebug("cancelChapter============prepare---size:" + chapters.size());
        for (final ChapterTaskInfo chapterTask : chapters) {
            cancelChapter(chapterTask);
        }
    }

    /**
     * Acts only on chapters at version 1. Waiting images are marked 3 in one transaction and flags
     * is set to the total so the chapter counts as complete. Its requests are then stopped and
     * notifyChapterStatus recomputes the version: for example, total 10 with sortIndex 10 turns
     * the version 3 set here into 4.
     */
    public void cancelChapter(final ChapterTaskInfo chapterTask) {
        Logger.logDebug("cancelChapter============prepare");
        if (chapterTask == null || chapterTask.getVersion() != 1) {
            return;
        }

        Logger.logDebug("cancelChapter============================doing:" + chapterTask.getProgress());

        List<ImageDownloadTask> imageTasks = chapterTask.getDownloadTasks();
        if (imageTasks != null && !imageTasks.isEmpty()) {
            for (final ImageDownloadTask task : imageTasks) {
                cancelImageTask(task);
            }

            // updateInTx writes every image row of the chapter in one transaction, including rows
            // whose state did not change.
            imageTaskDao.updateInTx(imageTasks);
        }

        // chapter finished count
        chapterTask.setFlags(chapterTask.getStatus());

        cancelDownloadRequests(chapterTask.getProgress());

        chapterTask.setVersion(3);

        chapterTaskDao.update(chapterTask);

        notifyChapterStatus(chapterTask);

        // Adds one to the manga's getSpeed unless it already equals the total; when called from
        // cancelManga, getSpeed already equals the total, so this step is skipped.
        MangaTaskInfo mangaTask = getMangaTask(chapterTask.getSpeed());
        if (mangaTask == null) {
            return;
        }
        Logger.logDebug(
            "cancelChapter===============total:" + mangaTask.getRetries() + "==complete:"
                + mangaTask.getSpeed() + "===success:" + mangaTask.getErrorCode());
        if (!mangaTask.getSpeed().equals(mangaTask.getRetries())) {
            mangaTask.setSpeed(mangaTask.getSpeed() + 1);

            mangaTaskDao.update(mangaTask);

            notifyMangaStatus(mangaTask);
        }
    }

    private void cancelImageTask(final ImageDownloadTask imageTask) {
        // Only states 0 and 1, or no state, become 3; images in any other state keep theirs.
        if (imageTask.getState() == null
            || imageTask.getState() == 1
            || imageTask.getState() == 0) {
            imageTask.setState(3);
        }
    }

    /**
     * Consumer for one image's download stream; each emitted value is an Integer status. The
     * chapter and manga fields start as the objects passed in and are replaced by freshly loaded
     * rows as statuses arrive.
     */
    private class ImageTaskObserver implements Consumer {
        private MangaTaskInfo mangaTask;
        private ChapterTaskInfo chapterTask;
        private ImageDownloadTask imageTask;

        private ImageTaskObserver(MangaTaskInfo mangaTask, ChapterTaskInfo chapterTask,
            ImageDownloadTask imageTask) {
            this.imageTask = imageTask;
            this.chapterTask = chapterTask;
            this.mangaTask = mangaTask;
        }

        @Override
        public void accept(Object status) throws Exception {
            // A value that is not an Integer throws ClassCastException here.
            this.onImageStatusChanged((Integer) status);
        }

        /**
         * The work is queued on the same serial executor finishChapterTask uses, and it stops
         * early if the image row has since been deleted, for example by deleteChapterData.
         */
        public void onImageStatusChanged(final Integer status) {
            ThreadUtils.getSerialExecutor().execute(() -> {
                if (imageTask == null || getImageTask(imageTask.getUrl()) == null) {
                    return;
                }

                imageTask.setState(status);
                imageTaskDao.update(imageTask);

                // Reloads the chapter so the counters come from the database rather than the copy
                // captured at subscribe time.
                chapterTask = getChapterTask(chapterTask.getProgress());
                if (chapterTask == null) {
                    return;
                }

                Integer completeCount = chapterTask.getFlags();
                Integer successCount = chapterTask.getSortIndex();
                Integer totalCount = chapterTask.getStatus();

                Logger.logDebug(
                    "ImageTaskObserver=============status:" + status + "==completeCount"
                        + completeCount
                        + "==successCount" + successCount + "==totalCount" + totalCount);

                // Once a chapter is complete, later statuses still update the image row above but
                // no longer change any counter.
                if (completeCount.equals(totalCount)) {
                    return;
                }

                // Only statuses 4 and 3 move counters. Example: total 3, flags 2 and sortIndex 2
                // with status 4 give sortIndex 3, flags 3 and version 4.
                switch (status) {
                    case 4:
                        successCount++;
                        chapterTask.setSortIndex(successCount);
                        // fall through: a success also counts as completed
                    case 3:
                        completeCount++;
                        chapterTask.setFlags(completeCount);

                        Logger.logDebug(
                            "ImageDownloaded=============successCount:" + successCount
                                + "===completeCount:" + completeCount);

                        boolean isUnFinished = completeCount < totalCount;

                        if (!isUnFinished) {
                            boolean isFinished = successCount >= completeCount;
                            chapterTask.setVersion(isFinished ? 4 : 3);
                        }

                        chapterTaskDao.update(chapterTask);
                        break;

                    default:
                        break;
                }

                // Runs for every status event once the chapter is complete, not only for the event
                // that completed it. It counts the chapter toward getErrorCode only when every
                // image succeeded, and always toward getSpeed. Example: getRetries 2, getSpeed 1
                // and getErrorCode 1 with a chapter at 3 of 3 give 2, 2 and version 4.
                if (completeCount.equals(totalCount)) {
                    mangaTask = getMangaTask(mangaTask.getMangaId());
                    if (mangaTask == null) {
                        return;
                    }

                    Integer cntTotal = mangaTask.getRetries();
                    Integer cntComplete = mangaTask.getSpeed();
                    Integer cntSuccess = mangaTask.getErrorCode();

                    Logger.logDebug(
                        "ChapterDownloaded=============================status:" + status
                            + "==mangaCompleteCount" + cntComplete + "==mangaSuccessCount" + cntSuccess
                            + "==mangaTotalCount" + cntTotal);

                    if (successCount.equals(completeCount)) {
                        cntSuccess++;

                        mangaTask.setErrorCode(cntSuccess);
                    }

                    cntComplete++;
                    mangaTask.setSpeed(cntComplete);

                    boolean isUnFinished = cntComplete < cntTotal;

                    if (!isUnFinished) {
                        boolean isFinished = cntSuccess >= cntTotal;
                        mangaTask.setVersion(isFinished ? 4 : 3);
                    }

                    mangaTaskDao.update(mangaTask);
                }

                // Both notifications run for every status, including ones that changed no counter;
                // notifyChapterStatus may also rewrite the chapter version.
                notifyMangaStatus(mangaTask);

                notifyChapterStatus(chapterTask);
            });
        }
    }

    /**
     * Null ids or listeners are ignored; the same listener added twice is stored twice and is
     * called twice for each event.
     */
    public void addChapterListener(final Integer mangaId, final ChapterTaskListener listener) {
        if (mangaId == null || listener == null) {
            return;
        }

        List<ChapterTaskListener> listeners = chapterListeners.get(mangaId);
        if (listeners == null) {
            listeners = Collections.synchronizedList(new ArrayList<ChapterTaskListener>());

            chapterListeners.put(mangaId, listeners);
        }

        listeners.add(listener);
    }

    /**
     * Removes one occurrence; an emptied list stays in the map under its manga id.
     */
    public void removeChapterListener(final Integer mangaId, final ChapterTaskListener listener) {
        if (chapterListeners == null || chapterListeners.isEmpty() || listener == null) {
            return;
        }

        List<ChapterTaskListener> listeners = chapterListeners.get(mangaId);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * Null is ignored, and duplicates are kept as with chapter listeners.
     */
    public void addMangaListener(final MangaTaskListener listener) {
        if (listener == null) {
            return;
        }

        mangaListeners.add(listener);
    }

    public void removeMangaListener(final MangaTaskListener listener) {
        if (mangaListeners == null || mangaListeners.isEmpty() || listener == null) {
            return;
        }

        mangaListeners.remove(listener);
    }

    /**
     * All calls arrive through TaskExecutor posts. The one-argument update follows a chapter being
     * started in finishChapterTask, the two-argument update follows a chapter ending, and pending
     * is sent while fewer images are complete than the total.
     */
    public interface ChapterTaskListener {
        void onChapterUpdated(final ChapterTaskInfo task);

        void onChapterUpdated(final ChapterTaskInfo task, final boolean isFinished);

        void onChapterPending(final ChapterTaskInfo task);
    }

    /**
     * Same three cases for a manga. The one-argument update follows inserts and restarts, the
     * two-argument update follows the chapter counters reaching the total, and pending is sent
     * while getSpeed is below getRetries.
     */
    public interface MangaTaskListener {
        void onMangaUpdated(final MangaTaskInfo task);

        void onMangaUpdated(final MangaTaskInfo task, final boolean isFinished);

        void onMangaPending(final MangaTaskInfo task);
    }
}
