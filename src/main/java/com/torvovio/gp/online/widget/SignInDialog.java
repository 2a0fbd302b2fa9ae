/*
 * Dialog showing a seven-day sign-in grid: onCreate inflates the layout, and initViews collects
 * each day's row, experience text and coin text by child index into three parallel arrays.
 * setSignInData then fills those views from a map keyed by day number and writes the count of
 * signed days. Because setSignInData reads views that initViews assigns, it works only after
 * onCreate has run, for example after show().
 */
package com.torvovio.gp.online.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovio.gp.online.model.entity.SignInResultData;
import com.torvovio.gp.vn.R;

import java.util.Map;

public class SignInDialog extends AlertDialog {

    /**
     * The 1-7 day is fixed in the SignInDialog ,PLEASE use setSignInData(...) to set some data {@link #setSignInData(Map)}.
     * */
    private Map<String, SignInResultData> signInData;

    private Listener listener;

    /**
     * The 1-7 day is fixed in the SignInDialog
     * */
    private RelativeLayout[] dayRows = new RelativeLayout[7];

    /**
     * The 1-7 day is fixed in the SignInDialog
     * */
    private TextView[] expVaues = new TextView[7];
    /**
     * The 1-7 day is fixed in the SignInDialog
     * */
    private TextView[] coinValues = new TextView[7];

    private TextView tvSignDays;

    /**
     * signed days
     * */
    private int days;

    public SignInDialog(Context context) {
        this(context, R.style.SingInDialogStyle);
    }

    public SignInDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setSignInData(Map<String, SignInResultData> signInData) {
        // Reset so a second call counts from zero rather than adding to the last total.
        days = 0;

        this.signInData = signInData;

        for (int i = 0; i < 7; i++) {

            // Keys are the strings "1" to "7", so index 0 reads day "1"; a missing day is skipped
            // and its views keep whatever they showed before.
            SignInResultData signInResultData = signInData.get((i + 1) + "");


            if (signInResultData == null) {
                continue;
            }

            // status 1: the day is signed
            if (signInResultData.getStatus() == 1) {
                dayRows[i].setVisibility(View.VISIBLE);
                // Only status-1 days are counted: with days 1 and 2 at status 1, day 3 at another
                // status and the rest missing, the summary shows 2.
                days ++;
            } else {
                dayRows[i].setVisibility(View.GONE);
            }


            expVaues[i].setText(this.getContext().getResources().getString(R.string.signin_experience_value, signInResultData.getEmpiricalValue()));

            // A zero reward hides the coin text; any other reward is cast to int before
            // formatting.
            if (signInResultData.getReward() == 0) {
                coinValues[i].setVisibility(View.GONE);
            } else {
                coinValues[i].setText(this.getContext().getResources().getString(R.string.signin_miao_coin_value, (int) signInResultData.getReward()));
                coinValues[i].setVisibility(View.VISIBLE);
            }

        }

        tvSignDays.setText(this.getContext().getResources().getString(R.string.signin_days, days));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_signin);

        initViews();
    }

    private void initViews() {
        RelativeLayout rlDaysRoot = (RelativeLayout) this.findViewById(R.id.rl_days);
        RelativeLayout rlCoinAndExpRoot = (RelativeLayout) this.findViewById(R.id.rl_text);
        tvSignDays = (TextView) this.findViewById(R.id.tv_sign_days);


        for (int i = 0; i < dayRows.length; i++) {
            // Relies on the layout order: the i-th child of rl_days is day i+1's row, and the i-th
            // child of rl_text holds the experience text at child 0 and the coin text at child 1.
            dayRows[i] = (RelativeLayout) rlDaysRoot.getChildAt(i);

            RelativeLayout rlText = (RelativeLayout) rlCoinAndExpRoot.getChildAt(i);
            expVaues[i] = (TextView) rlText.getChildAt(0);
            coinValues[i] = (TextView) rlText.getChildAt(1);
        }



    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onConfirm();
    }
}
