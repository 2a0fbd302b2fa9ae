/*
 * Fills the six control fields of a SettingBar and routes both switches' check changes to its
 * single onCheckedChanged method; unbind nulls the fields and removes the two switch listeners.
 * The radio group's listener is not set here. SettingBar.onFinishInflate sets it after this
 * binding has filled the group field.
 */
package com.torvovio.gp.online.ui.read.widget.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class SettingBar_ViewBinding implements Unbinder {
  private SettingBar target;

  private View clickPageSwitchView;

  private View darkModeSwitchView;

  @UiThread
  public SettingBar_ViewBinding(SettingBar target) {
    // Searches for the controls inside the bar itself.
    this(target, target);
  }

  @UiThread
  public SettingBar_ViewBinding(final SettingBar target, View source) {
    this.target = target;

    View view;
    target.mDisplayModeRadioGroup = Utils.findRequiredViewAsType(source, R.id.displayModeRadioGroup, "field 'mDisplayModeRadioGroup'", RadioGroup.class);
    // Each switch is looked up once as a plain View, then cast for the field and also kept here,
    // so unbind can still reach it after the field is cleared.
    view = Utils.findRequiredView(source, R.id.clickPageSwitch, "field 'mClickPageSwitch' and method 'onCheckedChanged'");
    target.mClickPageSwitch = Utils.castView(view, R.id.clickPageSwitch, "field 'mClickPageSwitch'", Switch.class);
    clickPageSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Passes the button along so the bar can tell which switch changed.
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.darkModeSwitch, "field 'mDarkModeSwitch' and method 'onCheckedChanged'");
    target.mDarkModeSwitch = Utils.castView(view, R.id.darkModeSwitch, "field 'mDarkModeSwitch'", Switch.class);
    darkModeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.mRadioButtonVertical = Utils.findRequiredViewAsType(source, R.id.checkedVertical, "field 'mRadioButtonVertical'", RadioButton.class);
    target.mRadioButtonLeftToRight = Utils.findRequiredViewAsType(source, R.id.checkedHorizontal_LeftToRight, "field 'mRadioButtonLeftToRight'", RadioButton.class);
    target.mRadioButtonRightToLeft = Utils.findRequiredViewAsType(source, R.id.checkedHorizontal_RightToLeft, "field 'mRadioButtonRightToLeft'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingBar target = this.target;
    // Throws on a second call, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayModeRadioGroup = null;
    target.mClickPageSwitch = null;
    target.mDarkModeSwitch = null;
    target.mRadioButtonVertical = null;
    target.mRadioButtonLeftToRight = null;
    target.mRadioButtonRightToLeft = null;

    ((CompoundButton) clickPageSwitchView).setOnCheckedChangeListener(null);
    // Listeners are removed through the kept views because the target's fields have already been
    // nulled at this point.
    clickPageSwitchView = null;
    ((CompoundButton) darkModeSwitchView).setOnCheckedChangeListener(null);
    darkModeSwitchView = null;
  }
}
