/*
 * Wraps a full redraw of a DownloadAdapter as a Runnable, which DownloadFragment hands to
 * runOnUiThread whenever its data changes.
 */
package com.torvovio.gp.online.ui.main.book.download;

final class NotifyDataRunnable implements Runnable {

    private final DownloadAdapter adapter;

    private NotifyDataRunnable(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    static Runnable create(DownloadAdapter adapter) {
        return new NotifyDataRunnable(adapter);
    }

    @Override
    public void run() {
        this.adapter.notifyDataSetChanged();
    }
}
