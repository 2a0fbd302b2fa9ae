/*
 * Binds PersonSetActivity to its views. The constructor finds each required view, assigns the
 * activity's view fields, and forwards clicks on six views to onClick and nickname text changes to
 * onTextChange. Each view that gets a listener is also kept in a field so unbind can detach it.
 * unbind nulls the activity's view fields and can run only once.
 */
package com.torvovio.gp.online.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;

public class PersonSetActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PersonSetActivity target;

    /**
     * These views are kept only so unbind can remove their listeners.
     */
    private View etNicknameView;
    private TextWatcher etNicknameTextWatcher;
    private View imgDeleteView;
    private View headContainerView;
    private View linearSexView;
    private View linearBirthdayView;
    private View linearRootView;

    @UiThread
    public PersonSetActivity_ViewBinding(PersonSetActivity target) {
        // Uses the window's decor view as the root, so ids are searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonSetActivity_ViewBinding(final PersonSetActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
        // One lookup serves the field and both methods; the description names them in the error
        // raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.et_nickname, "field 'etNickname', method 'onClick', and method 'onTextChange'");
        target.etNickname = Utils.castView(view, R.id.et_nickname, "field 'etNickname'", EditText.class);
        etNicknameView = view;
        // A debouncing listener, so rapid repeated taps do not each reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        etNicknameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards; the sequence is cast to the Editable that
                // onTextChange takes.
                target.onTextChange(Utils.castParam(s, "onTextChanged", 0, "onTextChange", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etNicknameTextWatcher);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
        target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
        imgDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // No field is bound for this id, only the click handler.
        view = Utils.findRequiredView(source, R.id.headContainer, "method 'onClick'");
        headContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_sex, "method 'onClick'");
        linearSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_birthday, "method 'onClick'");
        linearBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_root, "method 'onClick'");
        linearRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonSetActivity target = this.target;
        // A second call fails instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.imgHead = null;
        target.etNickname = null;
        target.tvSex = null;
        target.tvBirthday = null;
        target.imgDelete = null;

        // The watcher is removed so later text changes no longer call onTextChange on the released
        // activity.
        etNicknameView.setOnClickListener(null);
        ((TextView) etNicknameView).removeTextChangedListener(etNicknameTextWatcher);
        etNicknameTextWatcher = null;
        etNicknameView = null;
        imgDeleteView.setOnClickListener(null);
        imgDeleteView = null;
        headContainerView.setOnClickListener(null);
        headContainerView = null;
        linearSexView.setOnClickListener(null);
        linearSexView = null;
        linearBirthdayView.setOnClickListener(null);
        linearBirthdayView = null;
        linearRootView.setOnClickListener(null);
        linearRootView = null;
    }
}
