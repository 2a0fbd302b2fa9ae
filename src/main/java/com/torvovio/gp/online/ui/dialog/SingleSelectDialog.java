/*
 * A dialog anchored to the bottom of the screen, with a scroll-wheel picker plus cancel and
 * confirm labels; confirm reports the chosen entry to a listener. Views are built in the
 * constructor, so the picker setters work before show(). onCreate then stretches the window to
 * full width at the screen bottom.
 */
package com.torvovio.gp.online.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvovio.gp.online.widget.NumberPickerView;
import com.torvovio.gp.vn.R;

/**
 * 带滚轮单选
 */

public class SingleSelectDialog extends AppCompatDialog {

    private NumberPickerView picker;
    private OnValueSelectedListener listener;

    public SingleSelectDialog(Context context) {
        this(context, R.style.BottomSheetDialogStyle);
    }

    public SingleSelectDialog(Context context, int theme) {
        super(context, theme);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_comm_sigle_select, null);
        picker = dialogView.findViewById(R.id.picker);
        TextView cancleTv = dialogView.findViewById(R.id.tv_cancle);
        TextView sureTv = dialogView.findViewById(R.id.tv_sure);
        cancleTv.setOnClickListener(v -> {
            dismiss();
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports getContentByCurrValue() and getValue().
                // setListener must be called before the user can confirm, because the listener is
                // called without a null check.
                dismiss();
                listener.onValueSelected(picker.getContentByCurrValue(), picker.getValue());
            }
        });
        setContentView(dialogView);

    }

    /**
     * pos is passed to the picker as its value, the same number that comes back as position on
     * confirm.
     */
    public void setSelectedValue(int pos) {
        picker.setValue(pos);
    }

    public void setDisplayValues(String[] values) {
        picker.setDisplayValues(values);
    }

    public void setWrapEnabled(boolean enable) {
        picker.setWrapSelectorWheel(enable);
    }

    public void setVisibleCount(int count) {
        picker.setShowCount(count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created, after the theme is applied, so these attributes
        // override the theme's window size and gravity.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(params);
    }

    public void setListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnValueSelectedListener {
        void onValueSelected(String content, int position);
    }
}
