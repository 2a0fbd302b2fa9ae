/*
 * Butter Knife view binding for TaskActivity. The constructors look up each required view by id
 * under the given root view (the window's decor view by default) and write it into the activity's
 * field of the same name, and unbind clears those fields again. The string passed with each lookup
 * names the field in the error raised when a view is missing or has the wrong type. loadingLayout,
 * adapter and tasks are not bound here.
 */
package com.torvovio.gp.online.ui.mine.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.TaskView.CircularProgressView;
import com.torvovio.gp.vn.R;

public class TaskActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private TaskActivity target;

  @UiThread public TaskActivity_ViewBinding(TaskActivity target) {
    // Uses the whole window's decor view as the root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public TaskActivity_ViewBinding(TaskActivity target, View source) {
    this.target = target;

    // Each lookup casts to the given class, so the layout's view with this id must be a
    // CircularProgressView, and likewise for the other types below.
    target.mProgressView1 =
        Utils.findRequiredViewAsType(source, R.id.cp_progress1, "field 'mProgressView1'",
            CircularProgressView.class);
    target.mProgressView2 =
        Utils.findRequiredViewAsType(source, R.id.cp_progress2, "field 'mProgressView2'",
            CircularProgressView.class);
    target.mProgressView3 =
        Utils.findRequiredViewAsType(source, R.id.cp_progress3, "field 'mProgressView3'",
            CircularProgressView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.sb_seekbar, "field 'mSeekbar'",
        SeekBar.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsername'",
        TextView.class);
    target.mCreditsBalance =
        Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'mCreditsBalance'",
            TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'mRecycleView'",
        RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_task, "field 'mScrollView'",
        ScrollView.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mLevel'",
        TextView.class);
    target.mExpProgress =
        Utils.findRequiredViewAsType(source, R.id.tv_exp_progress, "field 'mExpProgress'",
            TextView.class);
    target.mCurrent_1 =
        Utils.findRequiredViewAsType(source, R.id.tv_progress_current_1, "field 'mCurrent_1'",
            TextView.class);
    target.mCurrent_2 =
        Utils.findRequiredViewAsType(source, R.id.tv_progress_current_2, "field 'mCurrent_2'",
            TextView.class);
    target.mCurrent_3 =
        Utils.findRequiredViewAsType(source, R.id.tv_progress_current_3, "field 'mCurrent_3'",
            TextView.class);
    target.mAll_1 =
        Utils.findRequiredViewAsType(source, R.id.tv_progress_all_1, "field 'mAll_1'",
            TextView.class);
    target.mAll_2 =
        Utils.findRequiredViewAsType(source, R.id.tv_progress_all_2, "field 'mAll_2'",
            TextView.class);
    target.mAll_3 =
        Utils.findRequiredViewAsType(source, R.id.tv_progress_all_3, "field 'mAll_3'",
            TextView.class);
  }

  @Override @CallSuper public void unbind() {
    TaskActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the check above catches any later call.
    this.target = null;

    // Drops the activity's references to the views bound in the constructor.
    target.mProgressView1 = null;
    target.mProgressView2 = null;
    target.mProgressView3 = null;
    target.mSeekbar = null;
    target.mUsername = null;
    target.mCreditsBalance = null;
    target.mRecycleView = null;
    target.mScrollView = null;
    target.mLevel = null;
    target.mExpProgress = null;
    target.mCurrent_1 = null;
    target.mCurrent_2 = null;
    target.mCurrent_3 = null;
    target.mAll_1 = null;
    target.mAll_2 = null;
    target.mAll_3 = null;
  }
}
