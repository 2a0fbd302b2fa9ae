/*
 * Event pairing one DownloadData with its chapter list and a flag for whether downloading should
 * proceed.
 */
package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;
import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;

import java.util.List;

public class DownloadDataEvent implements IEvent {

    private DownloadData data;
    /**
     * Stored by reference, not copied, so the sender and receivers share the same list; it may be
     * null.
     */
    private List<DownloadChapterData> chapters;
    private boolean isShouldDownload;

    public boolean isShouldDownload() {
        return isShouldDownload;
    }

    public void setShouldDownload(boolean shouldDownload) {
        isShouldDownload = shouldDownload;
    }

    /**
     * Leaves isShouldDownload false; only the three-argument constructor or setShouldDownload can
     * set it true.
     */
    public DownloadDataEvent(DownloadData data, List<DownloadChapterData> chapters) {
        this.data = data;
        this.chapters = chapters;
    }

    public DownloadDataEvent(DownloadData data, List<DownloadChapterData> chapters, boolean isShouldDownload) {
        this.data = data;
        this.chapters = chapters;
        this.isShouldDownload = isShouldDownload;
    }

    public DownloadData getData() {
        return data;
    }

    public void setData(DownloadData data) {
        this.data = data;
    }

    public List<DownloadChapterData> getChapters() {
        return chapters;
    }

    public void setChapters(List<DownloadChapterData> chapters) {
        this.chapters = chapters;
    }
}
