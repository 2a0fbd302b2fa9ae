/*
 * Bottom-anchored, full-width dialog that offers "take photo", "select picture" and "cancel". The
 * views are inflated and wired in the constructor, and onCreate then resizes and moves the window
 * to the bottom. Each of the first two options dismisses the dialog and then reports its text and
 * a fixed index to the listener set with setListener. Cancel only dismisses.
 */
package com.torvovio.gp.online.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvovio.gp.vn.R;

public class PhotoPickerDialog extends AppCompatDialog {
    private OnPhotoOptionListener listener;

    public PhotoPickerDialog(@NonNull Context context) {
        // The default theme comes from BottomSheetDialogStyle.
        this(context, R.style.BottomSheetDialogStyle);
    }

    public PhotoPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width, height and gravity are set in onCreate, after the window exists; the null check
        // skips the change when there is no window.
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            // The changed params are applied through onWindowAttributesChanged instead of
            // setAttributes.
            onWindowAttributesChanged(params);
        }
    }

    private void initView(Context context) {
        View rootView = View.inflate(context, R.layout.dialog_take_photo, null);
        TextView tvTakePhoto = rootView.findViewById(R.id.tv_take_photo);
        TextView tvSelectPic = rootView.findViewById(R.id.tv_select_pic);
        TextView tvCancel = rootView.findViewById(R.id.tv_cancle);
        // Dismisses before notifying, so the listener runs with the dialog already closing; index
        // 0 means take photo, and the option text is whatever the layout shows.
        tvTakePhoto.setOnClickListener(v -> {
            dismiss();
            if (null != listener) {
                listener.onOptionSelected(tvTakePhoto.getText().toString(), 0);
            }
        });
        // Reports index 1; if no listener is set, the click only closes the dialog.
        tvSelectPic.setOnClickListener(v -> {
            dismiss();
            if (null != listener) {
                listener.onOptionSelected(tvSelectPic.getText().toString(), 1);
            }
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        setContentView(rootView);
    }

    public void setListener(OnPhotoOptionListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoOptionListener {
        /**
         * Option selected
         *
         * @param option option name
         * @param index  item index
         */
        void onOptionSelected(String option, int index);
    }
}
