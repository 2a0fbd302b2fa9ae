/*
 * Keeps one ordered, mutable list of reader pages that can span several chapters, plus a map from
 * chapter id to an entry holding that chapter's data, page count and start offset in the list.
 * loadPages picks a source. If the download manager has image tasks for the chapter, pages are
 * built from those tasks, chapter data is rebuilt from stored task info, and the chapter is then
 * also requested from the server. Otherwise chapter data is fetched from the remote or local
 * endpoint, optionally through a cache provider, and handleChapterData turns it into pages. Both
 * paths replace, append or prepend pages, add newLoadingPageData entries at the edges, and then
 * call updateIndices to recompute each chapter's start offset.
 */
package com.torvovio.gp.online.model.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.torvovio.gp.online.MainApplication;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.Author;
import com.torvovio.gp.online.model.entity.Chapter;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ChapterApi;
import com.torvovio.gp.online.network.cache.CacheProviders;
import com.torvovio.gp.online.network.cache.ReadCacheApi;
import com.torvovio.gp.online.network.entity.ChapterPayInfoRequest;
import com.torvovio.gp.online.network.entity.LoadChapterRequest;
import com.torvovio.gp.online.ui.read.model.ChapterPayInfo;
import com.torvovio.gp.online.ui.read.model.ImageData;
import com.torvovio.gp.online.ui.read.model.ReadChapterData;
import com.torvovio.gp.online.ui.read.model.ReadPageData;
import com.torvovio.gp.online.utils.ImageUtil;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.online.utils.download.task.ImageDownloadTask;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;
import com.torvovio.gp.vn.R;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReadPageRepository {
    /**
     * Keyed by chapter id. updateIndices reads the entry for every type-0 page without a null
     * check, so each chapter that has pages in readPages needs an entry here first.
     */
    private SparseArray<ChapterEntry> chapterEntries = new SparseArray<>();
    /**
     * The same instance is emitted by loadPages and returned by getPages. Image pages have type 0,
     * and the splice logic treats any other type as an edge entry.
     */
    private LinkedList<ReadPageData> readPages = new LinkedList<>();
    /**
     * Keyed by page index within a chapter, so page 3 of every chapter shares one drawable.
     */
    private SparseArray<Drawable> placeholders = new SparseArray<>();
    private ChapterApi readApi = RetrofitClient.getInstance().createService(ChapterApi.class);
    private DownloadTaskManager chapterStore = DownloadTaskManager.getInstance();
    /**
     * Only the value 0 changes behaviour: toImageUrl then appends a format query to image URLs.
     */
    private int imageMode;

    public ReadPageRepository(int imageMode) {
        this.imageMode = imageMode;
    }

    /**
     * Builds the request, runs it on the io scheduler, unwraps it through handleResponse and
     * delivers the result on the main thread.
     */
    public Observable<ChapterPayInfo> requestPayInfo(Integer chapterId, Integer userId) {
        ChapterPayInfoRequest request = new ChapterPayInfoRequest();
        request.setChapterId(chapterId);
        request.setUserId(userId);
        return readApi.getChapterPayInfo(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(RetrofitClient::handleResponse)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * replace empties chapterEntries right away at call time, before any subscription. The page
     * list itself is only cleared later, inside the chosen path.
     */
    public Observable<List<ReadPageData>> loadPages(final Integer userId, final Integer chapterId, final boolean replace,
                                           boolean loadNext, int sourceType) {
        if (replace) {
            chapterEntries.clear();
        }
        // A non-empty task list for this chapter selects the downloaded-content path. A null or
        // empty list falls through to a network or cache load.
        List<ImageDownloadTask> tasks = chapterStore.getImageTasks(chapterId);
        if (tasks != null && !tasks.isEmpty()) {
            return Observable.create(emitter -> {
                // The manga task is looked up by a value read from the chapter task.
                // bindChapterInfo then registers the chapter's entry before any pages are counted.
                ChapterTaskInfo chapterTask = chapterStore.getChapterTask(chapterId);
                MangaTaskInfo mangaTask = chapterStore.getMangaTask(chapterTask.getSpeed());
                bindChapterInfo(mangaTask, chapterTask);
                List<ReadPageData> pages = toPageData(tasks);
                if (replace) {
                    readPages.clear();
                    readPages.addAll(pages);
                } else {
                    // When extending, a non-image entry at the edge is dropped before splicing.
                    // Example: [prev, A0..A9, next] with loadNext and 5 new pages: next is
                    // removed, B0..B4 are appended, and a new next entry is added below if the
                    // task has one.
                    if (loadNext && readPages.getLast().getPageType() != 0) {
                        readPages.removeLast();
                    } else if (readPages.getFirst().getPageType() != 0) {
                        readPages.removeFirst();
                    }
                    if (loadNext) {
                        readPages.addAll(pages);

                    } else {
                        // Prepending puts the new chapter's pages before everything currently in
                        // the list.
                        readPages.addAll(0, pages);
                    }
                }
                // The -1 entry goes at the front only when the front is being rebuilt, either on a
                // replace or on a backward load.
                if (replace || !loadNext) {
                    //上一章
                    ChapterTaskInfo.ChapterPage lastPage = chapterTask.getLastPage();
                    if (lastPage != null) {
                        ReadPageData loadingPageData = ReadPageData.newLoadingPageData(lastPage.getIndex(),
                                -1);
                        readPages.addFirst(loadingPageData);
                    }
                }
                // The -2 entry goes at the end only on a replace or a forward load, mirroring the
                // front case.
                if (replace || loadNext) {
                    //下一章
                    ChapterTaskInfo.ChapterPage firstPage = chapterTask.getFirstPage();
                    if (firstPage != null) {
                        ReadPageData loadingPageData = ReadPageData.newLoadingPageData(firstPage.getIndex(),
                                -2);
                        readPages.addLast(loadingPageData);
                    }
                }
                // The pages already placed come from the download tasks. This request only
                // replaces this chapter's entry, so its page count becomes the server's content
                // size.
                requestChapter(userId, chapterId, sourceType).subscribe(new DisposableObserver<ReadChapterData>() {

                    @Override
                    public void onNext(ReadChapterData data) {
                        onChapterLoaded(data);
                    }

                    // Null data or empty content still emits the current list, but without
                    // completing. Completion then arrives through onComplete below.
                    public void onChapterLoaded(ReadChapterData data) {
                        if (data == null || data.getChapter() == null ||
                                data.getChapter().getId() == null) {
                            updateIndices();
                            emitter.onNext(readPages);
                            return;
                        }
                        List<ReadPageData> pages = toPages(data.getChapter());
                        if (pages == null) {
                            updateIndices();
                            emitter.onNext(readPages);
                            return;
                        }
                        ChapterEntry chapterEntry = new ChapterEntry();
                        chapterEntry.setData(data);
                        chapterEntry.setPageCount(pages.size());
                        chapterEntries.put(data.getChapter().getId(), chapterEntry);
                        updateIndices();
                        emitter.onNext(readPages);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("load data error: " + e.getMessage());
                        updateIndices();
                        emitter.onNext(readPages);
                        emitter.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                });
            });
        } else {
            // No downloaded tasks: the chapter is fetched. handleChapterData runs after observeOn,
            // so the page list is changed on the main thread.
            LoadChapterRequest request = new LoadChapterRequest();
            request.setUserId(userId);
            request.setChapterId(chapterId);
            ReadCacheApi readCache = CacheProviders.getProvider();
            // sourceType 0 uses loadChapter; any other value uses loadLocalChapter.
            if (sourceType == 0) {
                if (readCache == null) {
                    return readApi.loadChapter(request)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMap(RetrofitClient::handleReadDataResponse)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .flatMap(data -> handleChapterData(data, replace, loadNext));
                } else {
                    // Wraps the same network call in the cache provider, keyed by the request's
                    // toString() text.
                    return readCache.loadChapterCached(readApi.loadChapter(request),
                            new io.rx_cache2.DynamicKey(request.toString()),
                            new io.rx_cache2.h(false))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMap(RetrofitClient::handleReadDataResponse)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .flatMap(data -> handleChapterData(data, replace, loadNext));
                }
            } else {
                if (readCache == null) {
                    return readApi.loadLocalChapter(request)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMap(RetrofitClient::handleReadDataResponse)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .flatMap(data -> handleChapterData(data, replace, loadNext));
                } else {
                    return readCache.loadLocalChapterCached(readApi.loadLocalChapter(request),
                            new io.rx_cache2.DynamicKey(request.toString()),
                            new io.rx_cache2.h(false))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMap(RetrofitClient::handleReadDataResponse)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .flatMap(data -> handleChapterData(data, replace, loadNext));
                }
            }
        }
    }

    /**
     * Builds a ReadChapterData from stored task objects by mapping task getters onto model setters
     * one by one. For example, the chapter id comes from chapterTask.getProgress(), and that same
     * value keys the entry and is written back through setMaxRetries before the manga task is
     * saved.
     */
    private void bindChapterInfo(MangaTaskInfo mangaTask, ChapterTaskInfo chapterTask) {
        ReadChapterData data = new ReadChapterData();
        data.setId(mangaTask.getMangaId());
        data.setChapterCount(mangaTask.getSortIndex());
        Author author = new Author();
        author.setId(mangaTask.getProgress());
        author.setName(mangaTask.getDescription());
        data.setAuthor(author);
        data.setImgUrl(mangaTask.getCoverUrl());
        data.setShowDivider(mangaTask.getStatus());
        data.setTitle(mangaTask.getTitle());
        data.setIsFinished(mangaTask.getPriority());
        data.setLatestUpdateTime(mangaTask.getUpdateTime());
        data.setUpdateTime(mangaTask.getSource());

        Chapter chapter = new Chapter();
        chapter.setDefaultDisplayMode(chapterTask.getPageCount());
        chapter.setId(chapterTask.getProgress());
        chapter.setIsFree(chapterTask.getErrorCode());
        chapter.setMangaPageIndex(chapterTask.getDoneCount());
        chapter.setTitle(chapterTask.getChapterTitle());
        chapter.setContent(chapterTask.getImageUrls());

        //下一章
        ChapterTaskInfo.ChapterPage firstPage = chapterTask.getFirstPage();
        // The task's first page supplies the next-chapter link and its last page the previous one.
        // A link is set only when the page and its index are non-null.
        if (firstPage != null && firstPage.getIndex() != null) {
            Chapter.OtherChapter nextChapter = new Chapter.OtherChapter();
            nextChapter.setId(firstPage.getIndex());
            nextChapter.setIsFree(firstPage.getWidth());
            nextChapter.setTitle(firstPage.getUrl());
            chapter.setNextChapter(nextChapter);
        }
        //上一章
        ChapterTaskInfo.ChapterPage lastPage = chapterTask.getLastPage();
        if (lastPage != null && lastPage.getIndex() != null) {
            Chapter.OtherChapter prevChapter = new Chapter.OtherChapter();
            prevChapter.setTitle(lastPage.getUrl());
            prevChapter.setId(lastPage.getIndex());
            prevChapter.setIsFree(lastPage.getWidth());
            chapter.setPrevChapter(prevChapter);
        }
        data.setChapter(chapter);

        ChapterEntry entry = new ChapterEntry();
        // The page count is the stored image URL list's size, so getImageUrls() must not return
        // null here.
        entry.setPageCount(chapter.getContent().size());
        entry.setData(data);
        chapterEntries.put(chapterTask.getProgress(), entry);

        mangaTask.setMaxRetries(chapterTask.getProgress());
        chapterStore.saveMangaTask(mangaTask);
    }

    /**
     * Each task becomes a type-0 page. The URL is the save path concatenated with the range spec,
     * while width and height are parsed from the task's original URL.
     */
    private List<ReadPageData> toPageData(List<ImageDownloadTask> tasks) {
        List<ReadPageData> pageDataList = new ArrayList<>();
        for (ImageDownloadTask task : tasks) {
            ReadPageData pageData = new ReadPageData();
            ImageData imageData = ImageData.parseFromUrl(task.getUrl());
            pageData.setChapterId(task.getRequestTag());
            pageData.setPageType(0);
            pageData.setIndex(task.getPageIndex());
            pageData.setUrl(task.getSavePath() + task.getRangeSpec());
            pageData.setPlaceholder(getPlaceholder(task.getPageIndex()));
            pageData.setWidth(imageData.getWidth());
            pageData.setHeight(imageData.getHeight());
            pageDataList.add(pageData);
        }

        return pageDataList;
    }

    /**
     * Used only by the downloaded path. It bypasses the cache provider, and because observeOn
     * comes before flatMap, response unwrapping runs on the main thread.
     */
    private Observable<ReadChapterData> requestChapter(final Integer userId,
                                              final Integer chapterId, int sourceType) {
        LoadChapterRequest request = new LoadChapterRequest();
        request.setUserId(userId);
        request.setChapterId(chapterId);
        if (sourceType == 0) {
            return readApi.loadChapter(request)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap(RetrofitClient::handleReadDataResponse);
        } else {
            return readApi.loadLocalChapter(request)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap(RetrofitClient::handleReadDataResponse);
        }
    }

    /**
     * Returns the live list, not a copy, so caller changes affect later splicing and index
     * updates.
     */
    public LinkedList<ReadPageData> getPages() {
        return readPages;
    }

    /**
     * Invalid chapter data is thrown inside create and reaches subscribers as onError with code
     * 10005. If toPages returns null, nothing is emitted and the stream never completes.
     */
    private Observable<List<ReadPageData>> handleChapterData(ReadChapterData data, boolean replace, boolean loadNext) {
        return Observable.create(emitter -> {
            if (data == null || data.getChapter() == null || data.getChapter().getId() == null) {
                throw new BaseErrorInfo(10005, "Chapter is null, return withdraw");
            }

            List<ReadPageData> pages = toPages(data.getChapter());
            if (pages != null) {
                ChapterEntry entry = new ChapterEntry();
                entry.setData(data);
                entry.setPageCount(pages.size());
                // The entry is registered before the pages are spliced, so updateIndices can find
                // it.
                chapterEntries.put(data.getChapter().getId(), entry);

                if (replace) {
                    readPages.clear();
                    readPages.addAll(pages);
                } else {
                    if (loadNext && readPages.getLast().getPageType() != 0) {
                        readPages.removeLast();
                    } else if (readPages.getFirst().getPageType() != 0) {
                        readPages.removeFirst();
                    }
                    if (loadNext) {
                        readPages.addAll(pages);

                    } else {
                        readPages.addAll(0, pages);
                    }
                }
                if (replace || !loadNext) {
                    //上一章
                    Chapter.OtherChapter prevChapter = data.getChapter().getPrevChapter();
                    if (prevChapter != null) {
                        ReadPageData loadingPageData = ReadPageData.newLoadingPageData(prevChapter.getId(),
                                -1);
                        readPages.addFirst(loadingPageData);
                    }
                }
                if (replace || loadNext) {
                    //下一章
                    Chapter.OtherChapter nextChapter = data.getChapter().getNextChapter();
                    if (nextChapter != null) {
                        ReadPageData loadingPageData = ReadPageData.newLoadingPageData(nextChapter.getId(),
                                -2);
                        readPages.addLast(loadingPageData);
                    }
                }
                // Offsets are recomputed after every splice, because prepending shifts every later
                // chapter's start.
                updateIndices();
                emitter.onNext(readPages);
                emitter.onComplete();
            }

        });
    }

    /**
     * Walks the image pages one chapter block at a time. It skips a single leading non-image
     * entry, records each block's start, jumps ahead by the block's pageCount, and stops at the
     * first non-image entry. Example: [prev, A0..A4, B0..B2, next] with counts 5 and 3 gives A
     * start 1, B start 6, then stops at position 9. Each block must be contiguous and exactly as
     * long as its pageCount.
     */
    private void updateIndices() {
        if (readPages == null || readPages.size() == 0) {
            return;
        }
        int startIndex = 0;
        if (readPages.getFirst().getPageType() != 0) {
            startIndex = 1;
        }

        for (int i = startIndex; i < readPages.size(); ) {
            ReadPageData pageData = readPages.get(i);

            if (pageData.getPageType() != 0) {
                break;
            }

            ChapterEntry entry = chapterEntries.get(pageData.getChapterId());
            entry.setStartIndex(i);

            i += entry.getPageCount();
        }
    }

    /**
     * Returns null when the chapter has no entry.
     */
    public ReadChapterData getChapterData(Integer chapterId) {
        return chapterEntries == null || chapterEntries.get(chapterId) == null ? null
                : chapterEntries.get(chapterId).getData();
    }

    public ChapterEntry getEntry(Integer chapterId) {
        return chapterEntries == null ? null : chapterEntries.get(chapterId);
    }

    /**
     * Returns the chapter's start offset from its entry, not its page count, or -1 when there is
     * no entry.
     */
    public int getPageCount(Integer chapterId) {
        return chapterEntries == null || chapterEntries.get(chapterId) == null ? -1
                : chapterEntries.get(chapterId).getStartIndex();
    }

    /**
     * Ignores null pages and out-of-range indices. An index equal to the size appends. Chapter
     * offsets are not recomputed afterwards.
     */
    public void insertPage(int index, ReadPageData page) {
        if (page != null && index >= 0 && index <= readPages.size()) {
            readPages.add(index, page);
        }
    }

    /**
     * Same bounds rule as insertPage. An empty or null list does nothing, and offsets are left
     * unchanged.
     */
    public void insertPages(int index, List<ReadPageData> pages) {
        if (pages != null && pages.size() > 0 && index >= 0 && index <= readPages.size()) {
            readPages.addAll(index, pages);
        }
    }

    /**
     * Returns null for missing or empty content, which callers treat as no pages. Each page's
     * index is its position within the chapter, and that index also selects its placeholder.
     */
    private List<ReadPageData> toPages(Chapter chapter) {
        if (chapter == null || chapter.getContent() == null
                || chapter.getContent().isEmpty()) {
            return null;
        }

        List<ReadPageData> pageData = new LinkedList<>();

        List<String> urls = chapter.getContent();
        for (int i = 0, size = urls.size(); i < size; i++) {
            String imageUrl = urls.get(i);
            ReadPageData data = new ReadPageData();
            ImageData imageData = ImageData.parseFromUrl(imageUrl);
            data.setPageType(0);
            data.setChapterId(chapter.getId());
            data.setWidth(imageData.getWidth());
            data.setHeight(imageData.getHeight());
            data.setUrl(toImageUrl(imageData.getUrl()));
            data.setIndex(i);
            data.setPlaceholder(getPlaceholder(i));
            pageData.add(data);
        }

        return pageData;
    }

    /**
     * Creates the drawable on first request and caches it. The bitmap is three by two units of
     * 30dp and shows the 1-based page number, so index 0 is labelled "1".
     */
    private Drawable getPlaceholder(int index) {
        if (placeholders.get(index, null) == null) {
            Context context = MainApplication.getAppContext();
            Bitmap bitmap = ImageUtil.createTextBitmap(3 * ScreenUtils.dp2px(context, 30F),
                    2 * ScreenUtils.dp2px(context, 30F), String.valueOf(index + 1),
                    context.getResources().getColor(R.color.color_2b2e32), -1, ScreenUtils.dp2px(context, 30F));
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            placeholders.put(index, bitmapDrawable);
        }
        return placeholders.get(index);
    }

    /**
     * Mode 0 appends a format query directly, assuming the URL has no query string yet. Any other
     * mode leaves the URL unchanged.
     */
    private String toImageUrl(String url) {
        if (imageMode == 0) {
            return url + "?imageView2/format/jpg";
        }
        return url;
    }

    /**
     * Empties all three collections. The placeholder cache is rebuilt lazily on the next
     * getPlaceholder call.
     */
    public void clear() {
        if (chapterEntries != null) {
            chapterEntries.clear();
        }
        if (readPages != null) {
            readPages.clear();
        }
        if (placeholders != null) {
            placeholders.clear();
        }
    }

    /**
     * Per-chapter record. startIndex stays at 0 until updateIndices sets it, and pageCount must
     * equal the chapter's number of contiguous pages in readPages.
     */
    public class ChapterEntry {
        private ReadChapterData data;
        private int startIndex;
        private int pageCount;

        public ReadChapterData getData() {
            return data;
        }

        public void setData(ReadChapterData data) {
            this.data = data;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }
}
