/*
 * Binds RegisterActivity's six field views and two click handlers to views under the given root,
 * and reverses that binding in unbind. Field views are stored on the activity, while the two
 * clickable views are kept here so unbind can remove their listeners.
 */
package com.torvovio.gp.online.ui.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View userAgreementView;

  private View registerView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, with the quoted field or
    // method name in its message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mEmailText = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailText'", EditText.class);
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordText'", EditText.class);
    target.mErrorTipsViewStub = Utils.findRequiredViewAsType(source, R.id.error_tips, "field 'mErrorTipsViewStub'", ViewStub.class);
    target.mIvAgree = Utils.findRequiredViewAsType(source, R.id.iv_register_primicy_icon, "field 'mIvAgree'", ImageView.class);
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'mTvAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userAgreementContainer, "method 'onUserAgreementClick'");
    userAgreementView = view;
    // Debounced listeners ignore further clicks until the main thread has handled the current one,
    // so a fast double tap on register calls onRegisterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAgreementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onRegisterClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than running on views
    // that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEmailText = null;
    target.mPasswordText = null;
    target.mErrorTipsViewStub = null;
    target.mIvAgree = null;
    target.mTvAgreement = null;

    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
