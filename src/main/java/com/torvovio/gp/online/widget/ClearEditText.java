/*
 * EditText with a clear icon in the right drawable slot, shown only while the field has focus and
 * holds text. A touch released over the icon's horizontal span notifies OnClearListener and
 * empties the field. The focus listener and the text watcher both call setClearIconVisible to keep
 * the icon in step. afterTextChanged forwards each edit to an optional OnTextChangeListener.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvovio.gp.vn.R;

/**
 * 可删除内容EditText
 */

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;

    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    public OnClearListener getListener() {
        return listener;
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    private OnClearListener listener;

    public interface OnClearListener {
        void onClear();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Index 2 is the right-hand compound drawable, so an icon set there in XML is reused
        // before falling back to the default resource.
        clearDrawable = getCompoundDrawables()[2];
        // 如果没有设置图片，则使用默认的图片
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.icon_search_clean);
        }
        // setCompoundDrawables draws a drawable only within its bounds, so they are set once here
        // to the intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * <p>
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A hit lies strictly between width − totalPaddingRight and width − paddingRight;
                // e.g. width 500, paddingRight 20 and totalPaddingRight 80 accept 420 < x < 480.
                // When the icon is hidden the two bounds are equal, so no touch matches.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    if (listener != null) {
                        // The listener runs before the text is cleared, so it can still read the
                        // old content.
                        listener.onClear();
                    }
                    // Clearing fires the text watcher, which hides the icon while the field has
                    // focus and calls the text-change listener with the empty text.
                    setText("");
                }
                break;
            default:
                break;
        }
        // The event still goes to super, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Cached because onTextChanged has no focus argument, and an unfocused field must not show
        // the icon.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The other three slots are read back and passed again, so only the right drawable
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including setText calls from code and the clear tap.
        if (textChangeListener != null) {
            textChangeListener.onTextChange(s);
        }
    }

    private OnTextChangeListener textChangeListener;

    public interface OnTextChangeListener {
        void onTextChange(CharSequence s);
    }

    public void setTextChange(OnTextChangeListener textChange) {
        this.textChangeListener = textChange;
    }

}
