/*
 * Builds an AlertDialog with the not-logged-in message, a login button that forwards to an
 * optional OnConfirmListener, and a cancel button that dismisses.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.torvovio.gp.vn.R;

/**
 * Tells the user that the action needs a login and offers to log in.
 */
public class LoginPromptDialog extends AlertDialog {
    private OnConfirmListener confirmListener;

    public LoginPromptDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.unlogin));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.login), (dialog, which) -> {
            // The listener is read at click time, so it may be set after construction; without one
            // the login button only closes the dialog, as AlertDialog buttons do.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                (dialog, which) -> dialog.dismiss());
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
