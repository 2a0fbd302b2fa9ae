/*
 * Shows a modal loading dialog that plays an animated GIF and, when a listener is given, offers a
 * cancel text. The constructor builds the whole view: it loads the content layout, starts the GIF
 * through Glide, and sizes the background panel, icon, GIF and cancel text from the screen size
 * and orientation. A tap on the cancel text posts a message to a handler, which cancels the dialog
 * and then calls the listener's cancel.
 */
package com.ixsatix.olsdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsatix.olsdk.R;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGValueUtil;

public class TGLoadingDialog extends Dialog{
    private static final TGLogUtil logUtil = new TGLogUtil(TGLoadingDialog.class);

    private Context _con;
    private ImageView _loadingView;
    private AnimationDrawable _anim;
    private TextView _cancelTV;
    /**
     * Reference to this dialog that the anonymous handler uses to cancel it.
     */
    private TGLoadingDialog _selfDialog;
    /**
     * Cancel callback; when null, the cancel text is hidden and a tap on it does nothing.
     */
    private OnClickListener _linster;

    public interface OnClickListener {
        void cancel();
    }


    public TGLoadingDialog(Context context, OnClickListener linster) {
        super(context, R.style.Theme_dialog_loading);

        _linster = linster;
        _selfDialog = this;

        _con = context;
        setCancelable(false);// 按back鍵或空白處不會關掉dialog
        setContentView(R.layout.layout_tg_loading);

        _loadingView = findViewById(R.id.loadingEtc);
        Glide.with(_con)
                .asGif()
                .load(R.drawable.loading3)
                .into(_loadingView);

        _cancelTV = findViewById(R.id.loadingCancelBtnTV);
        // Visibility is decided only here, so a listener passed later through setClickLinstener
        // does not make the cancel text appear.
        if( _linster == null ){
            _cancelTV.setVisibility(View.GONE);
        }else{
            _cancelTV.setVisibility(View.VISIBLE);
        }

        _cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( _linster != null ) {
                    // The cancel is posted as message 2 rather than run inline, so it happens on a
                    // later pass of the handler's looper.
                    mHandler.sendEmptyMessage(2);
                }
            }});

        RelativeLayout.LayoutParams params = null;
        int layoutWidth = 0;
        int layoutHeight = 0;
        int bufferSize = 0;
        int bufferWidth = 0;
        int loadingSpace = 0;


        int screenHeight = TGValueUtil.getScreenHeight(context);
        int screenWidth = TGValueUtil.getScreenWidth(context);
        Configuration config = _con.getResources().getConfiguration();

        // Panel width is 7/15 of the screen height in landscape or of the screen width in
        // portrait, and its height keeps a 162:106 ratio; for example, portrait at 1080 px wide
        // gives 504 by 329. Any other orientation value leaves both at zero.
        if( config.orientation == Configuration.ORIENTATION_LANDSCAPE ){
            logUtil.dev("横屏 ").show();
            layoutWidth = screenHeight * 7 / 15;
            layoutHeight = layoutWidth * 106 / 162;
        }else if( config.orientation == Configuration.ORIENTATION_PORTRAIT ){
            logUtil.dev("竖屏 ").show();
            layoutWidth = screenWidth * 7 / 15;
            layoutHeight = layoutWidth * 106 / 162;
        }
        params = (RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.bg_layout)).getLayoutParams();
        params.width = (layoutWidth);

        // Icon size scales with the panel: the width is 150/468 of the panel and the height is
        // 74/86 of that width, so a 504 panel gives 161 by 138.
        bufferWidth = layoutWidth * 150 / 468;
        bufferSize = bufferWidth * 74 / 86;
        params = (RelativeLayout.LayoutParams) ((ImageView) findViewById(R.id.loadingIcon)).getLayoutParams();
        params.width = (bufferWidth);
        params.height = (bufferSize);

        // The GIF area is 400/468 of the panel width, with a height of 181/540 of that width, so a
        // 504 panel gives 430 by 144.
        loadingSpace = layoutWidth * 400 / 468;
        bufferSize = loadingSpace * 181 / 540;
        params = (RelativeLayout.LayoutParams) _loadingView.getLayoutParams();
        params.width = (loadingSpace);
        params.height = (bufferSize);

        // The cancel text is half the panel width and a third of its height, which is 252 by 109
        // for a 504 by 329 panel.
        int cancelWidth = layoutWidth / 2;
        int cancelHeight = layoutHeight / 3;
        params = (RelativeLayout.LayoutParams) _cancelTV.getLayoutParams();
        params.width = (cancelWidth);
        params.height = (cancelHeight);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Stretches the dialog window over the whole screen, while the panel inside keeps the
            // sizes set in the constructor.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }


    public void setClickLinstener(OnClickListener linstener) {
        _linster = linstener;
    }



    /**
     * Created without a looper argument, so it runs on the looper of the thread that built the
     * dialog. Message 1 shows the cancel text, and message 2 cancels this dialog before notifying
     * the listener.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:{
                    _cancelTV.setVisibility(View.VISIBLE);
                }
                break;
                case 2:{
                    _selfDialog.cancel();
                    _linster.cancel();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void show() {
        // The dialog is shown only when a context was kept in the constructor.
        if (_con != null) {
            logUtil.dev("Loading Start !!").show();
            super.show();
        }
    }

    @Override
    public void cancel() {
        logUtil.dev("Loading Stop !!").show();
        super.cancel();
    }

}
