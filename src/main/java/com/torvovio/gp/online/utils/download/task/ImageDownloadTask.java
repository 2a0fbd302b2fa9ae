/*
 * Represents one page image of a chapter download and performs that download. The full constructor
 * takes every column, while a new task starts from the URL-and-name constructor in state 0.
 * download streams the HTTP body from DownloadRequestManager into an encrypted file and emits
 * state values. It never writes the state field, so the caller must store what it receives.
 */
package com.torvovio.gp.online.utils.download.task;

import com.torvovio.gp.online.network.okserver.DownloadRequestManager;
import com.torvovio.gp.online.utils.ConcealUtil;
import com.torvovio.gp.online.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Row of IMAGE_TASK_INFO: one page image of a downloaded chapter, saved encrypted as
 * savePath + rangeSpec. requestTag holds the chapter id and state the download state (0 waiting,
 * 1 running, 3 ended without the file, 4 done).
 */
public class ImageDownloadTask {

    /** _id */
    private Long id;
    /** URL */
    private String url;
    /** FILE_NAME */
    private String rangeSpec;
    /** SAVE_PATH */
    private String savePath;
    /** CHAPTER_ID */
    private Integer requestTag;
    /** SORT_ORDER */
    private Integer pageIndex;
    /** STATE */
    private Integer state;

    public ImageDownloadTask(Long id, String url, String rangeSpec, String savePath,
            Integer requestTag, Integer pageIndex, Integer state) {
        this.id = id;
        this.url = url;
        this.rangeSpec = rangeSpec;
        this.savePath = savePath;
        this.requestTag = requestTag;
        this.pageIndex = pageIndex;
        this.state = state;
    }

    /**
     * Sets only url, the file name and state 0; id, savePath, requestTag and pageIndex stay null.
     * savePath must be set before download, because new File(null) throws NullPointerException.
     */
    public ImageDownloadTask(String url, String fileName) {
        this.url = url;
        this.rangeSpec = fileName;
        this.state = 0;
    }

    /**
     * Downloads the image on an io thread and writes it through ConcealUtil, which the reader
     * decrypts. Emits 1 when it starts, then 4 when the file is complete or 3 when it is not
     * (a failed or cancelled request); it never ends with an error.
     */
    public Observable<Integer> download() {
        // Observable.create runs this body again for every subscriber, so each subscription makes
        // a fresh request and first deletes the earlier file.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(1);

            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // openOutput only opens a file that does not exist yet, so a part left by an
            // earlier attempt goes first.
            File file = new File(dir, rangeSpec);
            if (file.exists()) {
                file.delete();
            }

            // Stays 3 unless the whole body was copied. A failed response, a missing body or a
            // null from openOutput all leave it at 3.
            int result = 3;
            // try-with-resources closes the Response, and with it its body, on every path.
            // requestTag, the chapter id, is passed along with the call.
            try (Response response = DownloadRequestManager.getInstance().newCall(url, requestTag).execute()) {
                ResponseBody body = response.body();
                OutputStream output = response.isSuccessful() && body != null ? ConcealUtil.openOutput(file) : null;
                if (output != null) {
                    // Copies in 8 KB chunks until read returns -1. The finally block closes the
                    // encrypted output even when a read fails, and that exception then reaches the
                    // catch below.
                    try (InputStream input = body.byteStream()) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                    } finally {
                        output.close();
                    }
                    result = 4;
                }
            } catch (Exception e) {
                // Every failure, including the request itself, is only logged, so the stream still
                // emits 3 and completes.
                Logger.logError("image download failed: " + url, e);
            }

            // Removes a partial file so that only complete images stay under this name.
            if (result != 4) {
                file.delete();
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRangeSpec() {
        return rangeSpec;
    }

    public void setRangeSpec(String rangeSpec) {
        this.rangeSpec = rangeSpec;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Integer getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(Integer requestTag) {
        this.requestTag = requestTag;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
