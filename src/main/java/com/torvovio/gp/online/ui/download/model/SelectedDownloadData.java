/*
 * Wraps one DownloadChapterData with the two flags the selection screen edits;
 * DownloadSelectionModel creates one per chapter and changes the flags in place.
 */
package com.torvovio.gp.online.ui.download.model;

import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.utils.Marker;

public class SelectedDownloadData implements Marker {
    private boolean isSelected;
    /**
     * Finished items are skipped by selection, counting and select-all in DownloadSelectionModel.
     */
    private boolean isFinished;
    private DownloadChapterData data;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public DownloadChapterData getData() {
        return data;
    }

    public void setData(DownloadChapterData data) {
        this.data = data;
    }
}
