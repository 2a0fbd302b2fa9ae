/*
 * Adapts a DownloadTaskView to DownloadTaskListModel.RefreshListener, so a model refresh switches
 * the view to edit mode; instances come only from wrap.
 */
package com.torvovio.gp.online.ui.download.presenter;

import com.torvovio.gp.online.ui.download.contract.DownloadTaskContract;
import com.torvovio.gp.online.ui.download.model.DownloadTaskListModel;

final class ViewCallbackAdapter implements DownloadTaskListModel.RefreshListener {

    private final DownloadTaskContract.DownloadTaskView view;

    private ViewCallbackAdapter(DownloadTaskContract.DownloadTaskView view) {
        this.view = view;
    }

    static DownloadTaskListModel.RefreshListener wrap(DownloadTaskContract.DownloadTaskView view) {
        return new ViewCallbackAdapter(view);
    }

    /**
     * Every refresh calls showEditMode, whatever mode the view is currently in.
     */
    @Override
    public void onRefresh() {
        view.showEditMode();
    }

}
