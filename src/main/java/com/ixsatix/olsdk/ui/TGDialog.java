/*
 * Full-screen dialog with three layouts: a tip that closes itself, a tip with one OK button, and a
 * confirm/cancel pair. The constructor records the message, type, listener and screen size.
 * onCreate inflates the layout for the type, sizes the panel and buttons from the screen size and
 * orientation, then fills in the message. All closing goes through cancel, which calls the
 * listener's confirm only when isCallback is set.
 */
package com.ixsatix.olsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.olsdk.R;
import com.ixsatix.olsdk.util.TGValueUtil;

public class TGDialog extends Dialog {

    private String _message;
    private TextView _contentMsgTV;
    private TGDialogType _dialogType;
    private OnTGDialogListener _tgDialogListener;
    /**
     * Self reference so that the anonymous click listeners and the delayed runnable can call this
     * dialog's cancel.
     */
    private TGDialog _tgDialog;
    private Context context;
    /**
     * Screen size read once at construction; onCreate uses it to size the panel, so a rotation
     * after construction is not reflected.
     */
    private int screenW;
    private int screenH;
    /**
     * Set when closing should notify the listener; cancel reads and clears it, so confirm fires at
     * most once for each time it is set.
     */
    private boolean isCallback = false;

    public enum TGDialogType {
        ACTION_TIP, CONFIRM_TIP, CONFIRM_CANCEL_TIP
    }

    /**
     * The listener may be null; cancel checks it before calling confirm.
     */
    public TGDialog(Context context, String message, TGDialogType dialogType,
            OnTGDialogListener tgDialogListener) {
        super(context, R.style.Theme_dialog_loading);
        this.context = context;
        this._message = message;
        this._dialogType = dialogType;
        this._tgDialogListener = tgDialogListener;
        this._tgDialog = this;
        screenH = TGValueUtil.getScreenHeight(context);
        screenW = TGValueUtil.getScreenWidth(context);
    }

    /**
     * Each initview looks up views in the layout just inflated, so setContentView must come first.
     * The window is stretched to MATCH_PARENT so the inner bg_layout carries the visible panel
     * size.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        switch (_dialogType) {
        case ACTION_TIP:
            setContentView(R.layout.layout_tg_show_tip);
            initview1();
            break;
        case CONFIRM_TIP:
            setContentView(R.layout.layout_tg_show_confirm);
            initview2();
            break;
        case CONFIRM_CANCEL_TIP:
            setContentView(R.layout.layout_tg_show_confirm_cancel);
            initview3();
            break;
        default:
            break;
        }

        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
        // Every layout must contain a contentMsg view; its text is set after the type-specific
        // setup.
        _contentMsgTV = (TextView) findViewById(R.id.contentMsg);
        _contentMsgTV.setText(_message);

    }

    /**
     * Panel width depends on orientation: landscape uses 3/4 of the stored screen height, portrait
     * uses 285/345 of the screen width. E.g. a 1080-wide portrait screen gives 1080*285/345 = 892
     * with integer division. Any other orientation leaves the width at 0.
     */
    private void initview1() {
        RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        TextView confirmTitle = (TextView) findViewById(R.id.confirmTitle);
        TextView contentMsg = (TextView) findViewById(R.id.contentMsg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        Configuration mConfiguration = context.getResources().getConfiguration();
        int w = 0;
        int h = 0;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            w = (screenH * 3 / 4);
            h = w * 206 / 300;
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            w = screenW * 285 / 345;
            h = w * 206 / 300;
        }

        layoutParams.width = w;
        RelativeLayout.LayoutParams confirmTitleParams = (RelativeLayout.LayoutParams) confirmTitle.getLayoutParams();
        confirmTitleParams.topMargin = TGValueUtil.getDpValue(context, 30);
        RelativeLayout.LayoutParams contentMsgParams = (RelativeLayout.LayoutParams) contentMsg.getLayoutParams();
        contentMsgParams.topMargin = TGValueUtil.getDpValue(context, 20);
    }

    /**
     * Uses the same width rule, and sets the OK button height to h/5 with h = w*206/300. E.g.
     * landscape with a stored height of 1080 gives w = 810, h = 556 and a 111 px button.
     * isCallback is set before any click, so any close of this dialog, OK or the back key, calls
     * confirm.
     */
    private void initview2() {
        RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        TextView confirmTitle = (TextView) findViewById(R.id.confirmTitle);
        TextView contentMsg = (TextView) findViewById(R.id.contentMsg);
        TextView confirmOk = (TextView) findViewById(R.id.confirmOk);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        Configuration mConfiguration = context.getResources().getConfiguration();
        int w = 0;
        int h = 0;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            w = (screenH * 3 / 4);
            h = w * 206 / 300;
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            w = screenW * 285 / 345;
            h = w * 206 / 300;
        }

        layoutParams.width = w;
        RelativeLayout.LayoutParams confirmTitleParams = (RelativeLayout.LayoutParams) confirmTitle.getLayoutParams();
        confirmTitleParams.topMargin = TGValueUtil.getDpValue(context, 15);
        RelativeLayout.LayoutParams contentMsgParams = (RelativeLayout.LayoutParams) contentMsg.getLayoutParams();
        contentMsgParams.topMargin = TGValueUtil.getDpValue(context, 15);

        int btnH = h / 5;
        RelativeLayout.LayoutParams confirmOkParams = (RelativeLayout.LayoutParams) confirmOk.getLayoutParams();
        confirmOkParams.topMargin = TGValueUtil.getDpValue(context, 15);
        confirmOkParams.height = btnH;
        isCallback = true;
        confirmOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _tgDialog.cancel();
            }
        });
    }

    /**
     * The button row is h/5 high and each button is w*15/40 wide, so the two take 3/4 of the panel
     * width; e.g. w = 892 gives 334 px buttons. Only OK sets isCallback, so Cancel or the back key
     * closes without notifying the listener.
     */
    private void initview3() {
        RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        TextView confirmTitle = (TextView) findViewById(R.id.confirmTitle);
        TextView contentMsg = (TextView) findViewById(R.id.contentMsg);
        RelativeLayout btn = (RelativeLayout) findViewById(R.id.btn_layout);
        TextView confirmOk = (TextView) findViewById(R.id.confirmOk);
        TextView confirmCancel = (TextView) findViewById(R.id.confirmCancel);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        Configuration mConfiguration = context.getResources().getConfiguration();
        int w = 0;
        int h = 0;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            w = (screenH * 3 / 4);
            h = w * 206 / 300;
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            w = screenW * 285 / 345;
            h = w * 206 / 300;
        }

        layoutParams.width = w;
        RelativeLayout.LayoutParams confirmTitleParams = (RelativeLayout.LayoutParams) confirmTitle.getLayoutParams();
        confirmTitleParams.topMargin = TGValueUtil.getDpValue(context, 15);
        RelativeLayout.LayoutParams contentMsgParams = (RelativeLayout.LayoutParams) contentMsg.getLayoutParams();
        contentMsgParams.topMargin = TGValueUtil.getDpValue(context, 15);

        int btnH = h / 5;
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        btnParams.topMargin = TGValueUtil.getDpValue(context, 15);
        btnParams.height = btnH;

        int btnW = w * 15 / 40;
        RelativeLayout.LayoutParams confirmOkParams = (RelativeLayout.LayoutParams) confirmOk.getLayoutParams();
        confirmOkParams.width = btnW;
        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) confirmCancel.getLayoutParams();
        cancelParams.width = btnW;
        confirmOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before cancel so that cancel sees it and calls confirm.
                isCallback = true;
                _tgDialog.cancel();
            }
        });

        confirmCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _tgDialog.cancel();
            }
        });
    }

    /**
     * Action tips close themselves 2000 ms after showing. isCallback is never set for that type,
     * so the listener is not notified.
     */
    @Override
    public void show() {
        super.show();
        if (this._dialogType == TGDialogType.ACTION_TIP) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    _tgDialog.cancel();
                }
            }, 2000);
        }

    }

    /**
     * The flag is cleared before confirm is called, so a second cancel, such as a double click,
     * does not notify twice.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (isCallback) {
            isCallback = false;
            if (_tgDialogListener != null) {
                _tgDialogListener.confirm();
            }
        }

    }

    /**
     * Single callback fired after the dialog closes through a confirming path.
     */
    public interface OnTGDialogListener {
        public void confirm();
    }

}
