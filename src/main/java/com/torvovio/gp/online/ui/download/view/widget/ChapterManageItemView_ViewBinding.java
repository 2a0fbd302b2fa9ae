/*
 * ButterKnife binding for ChapterManageItemView. It looks up the seven child views by id under a
 * source view and assigns them to the target's protected fields. unbind nulls those fields and the
 * target reference, and it may run only once.
 */
package com.torvovio.gp.online.ui.download.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class ChapterManageItemView_ViewBinding implements Unbinder {

    private ChapterManageItemView target;

    @UiThread
    public ChapterManageItemView_ViewBinding(ChapterManageItemView target) {
        // With no separate source, the item view itself is the root searched for child ids.
        this(target, target);
    }

    @UiThread
    public ChapterManageItemView_ViewBinding(ChapterManageItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name is used in that error message.
        target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_download_edit, "field 'mIvEdit'", ImageView.class);
        target.mChapterIndexText = Utils.findRequiredViewAsType(source, R.id.chapter_index_text, "field 'mChapterIndexText'", TextView.class);
        target.mContinueText = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mContinueText'", TextView.class);
        target.mFileSizeText = Utils.findRequiredViewAsType(source, R.id.file_size_text, "field 'mFileSizeText'", TextView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusText'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mPlayImage = Utils.findRequiredViewAsType(source, R.id.control_button, "field 'mPlayImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterManageItemView target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind hits the check above.
        this.target = null;

        target.mIvEdit = null;
        target.mChapterIndexText = null;
        target.mContinueText = null;
        target.mFileSizeText = null;
        target.mStatusText = null;
        target.mProgressBar = null;
        target.mPlayImage = null;
    }
}
