/*
 * Binds CommentSendActivity's six view fields by id and attaches a TextWatcher to the comment
 * field that passes each text change to the activity's onTextChanged(Editable). unbind clears the
 * fields and detaches that watcher.
 */
package com.torvovio.gp.online.ui.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class CommentSendActivity_ViewBinding implements Unbinder {
  private CommentSendActivity target;

  /**
   * Kept so that unbind removes the watcher from the same view it was added to.
   */
  private View editView;

  /**
   * Only onTextChanged forwards anything; the other two callbacks are empty.
   */
  private TextWatcher editTextWatcher;

  @UiThread
  public CommentSendActivity_ViewBinding(CommentSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentSendActivity_ViewBinding(final CommentSendActivity target, View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    View view;
    // Looked up once as a plain View, then used both for the typed field and for the listener.
    view = Utils.findRequiredView(source, R.id.et_comment, "field 'mEtComment' and method 'onTextChanged'");
    target.mEtComment = Utils.castView(view, R.id.et_comment, "field 'mEtComment'", EditText.class);
    editView = view;
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam casts the CharSequence to Editable and fails with an error naming the method
        // and parameter if it is not one; an EditText passes its Editable text.
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentSendActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTvLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mEtComment = null;
    target.mTvCount = null;

    ((TextView) editView).removeTextChangedListener(editTextWatcher);
    // The watcher was removed from the view just above, so later edits no longer reach the
    // activity.
    editTextWatcher = null;
    editView = null;
  }
}
