/*
 * Connects SuggestActivity's annotated fields to views found under a root view and forwards text
 * changes in the suggestion field to its onTextChanged method. The constructor must run after the
 * layout is set, because each required view is looked up and a missing one fails. unbind undoes
 * every step and may run only once.
 */
package com.torvovio.gp.online.ui.mine.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.ClearEditText;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;

public class SuggestActivity_ViewBinding implements Unbinder {
  private SuggestActivity target;

  private View viewEtSuggest;

  private TextWatcher viewEtSuggestTextWatcher;

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the Activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestActivity_ViewBinding(final SuggestActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.et_suggest, "field 'etSuggest' and method 'onTextChanged'");
    target.etSuggest = Utils.castView(view, R.id.et_suggest, "field 'etSuggest'", EditText.class);
    viewEtSuggest = view;
    // Kept in a field so unbind can remove exactly this listener.
    viewEtSuggestTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // castParam narrows the CharSequence to the Editable that the target method declares.
        target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtSuggestTextWatcher);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.etContract = Utils.findRequiredViewAsType(source, R.id.et_contract, "field 'etContract'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestActivity target = this.target;
    // A second call fails here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.etSuggest = null;
    target.tvCount = null;
    target.etContract = null;

    ((TextView) viewEtSuggest).removeTextChangedListener(viewEtSuggestTextWatcher);
    viewEtSuggestTextWatcher = null;
    viewEtSuggest = null;
  }
}
