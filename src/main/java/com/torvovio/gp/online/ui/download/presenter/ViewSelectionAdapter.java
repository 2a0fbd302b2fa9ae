/*
 * Adapts a DownloadTaskView to DownloadTaskListModel.PositionListener, passing the model's
 * position count straight to the view as the selected count; instances are created only through
 * wrap.
 */
package com.torvovio.gp.online.ui.download.presenter;

import com.torvovio.gp.online.ui.download.contract.DownloadTaskContract;
import com.torvovio.gp.online.ui.download.model.DownloadTaskListModel;

final class ViewSelectionAdapter implements DownloadTaskListModel.PositionListener {

    private final DownloadTaskContract.DownloadTaskView view;

    private ViewSelectionAdapter(DownloadTaskContract.DownloadTaskView view) {
        this.view = view;
    }

    static DownloadTaskListModel.PositionListener wrap(DownloadTaskContract.DownloadTaskView view) {
        return new ViewSelectionAdapter(view);
    }

    /**
     * positionCount is forwarded unchanged, e.g. a count of 3 shows three selected.
     */
    @Override
    public void onPositionChanged(int positionCount) {
        view.showSelectedCount(positionCount);
    }
}
