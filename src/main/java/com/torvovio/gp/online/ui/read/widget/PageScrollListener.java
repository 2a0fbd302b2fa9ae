/*
 * Callbacks for a page scroll: its start, each page change, and its end.
 */
package com.torvovio.gp.online.ui.read.widget;

import com.torvovio.gp.online.ui.read.model.ReadPageData;

public interface PageScrollListener {
    void onScrollStart();

    void onPageChanged(ReadPageData pageData);

    void onScrollEnd();
}
