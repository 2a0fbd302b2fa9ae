/*
 * Dialog that shows a wait tip from its own layout and closes when its tv_know text is tapped; the
 * one-argument constructor uses the same theme as the sign-in dialog.
 */
package com.torvovio.gp.online.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.torvovio.gp.vn.R;

public class WaitTipDialog extends AlertDialog {


    private TextView tvKnow;

    public WaitTipDialog(Context context) {
        this(context, R.style.SingInDialogStyle);
    }

    public WaitTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_tip_to_wait);

        initViews();
    }

    private void initViews() {
        tvKnow = (TextView) this.findViewById(R.id.tv_know);
        // The tap only dismisses this dialog; nothing else runs.
        tvKnow.setOnClickListener(v -> this.dismiss());
    }
}
