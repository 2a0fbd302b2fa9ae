/*
 * Builds an in-layout loading overlay made of a gray backing image that swallows touches and an
 * inflated panel holding an icon and an animated GIF loaded through Glide. The panel and its
 * children are sized from the screen size and orientation by fixed ratios. The view itself also
 * consumes touches that reach it, and background changes are routed to the backing image instead
 * of this layout.
 */
package com.ixsatix.olsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixsatix.olsdk.R;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGValueUtil;

@SuppressLint("ClickableViewAccessibility")
public class TGLoadingView extends RelativeLayout {
    private static final TGLogUtil logUtil = new TGLogUtil(TGLoadingView.class);
    private Context context;
    private ImageView loadingBG;
    public static final int TG_DROPZONE_MENU_ID_LOADINGICON = 1001;


    public TGLoadingView(Context context, LayoutParams layoutParams) {
        super(context, null, 0);
        this.context = context;

        // Without caller params, the overlay wraps its content; the centering rule is added to the
        // passed params object itself.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);

        loadingBG = new ImageView(this.getContext());
        loadingBG.setBackgroundResource(R.color.tip_bg_gray);
        // Returning true consumes every touch on the backing image, so touches stop here.
        loadingBG.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The backing image copies the overlay's width and height, which are WRAP_CONTENT when no
        // params were given.
        params.width = this.getLayoutParams().width;
        params.height = this.getLayoutParams().height;
        loadingBG.setLayoutParams(params);
        this.addView(loadingBG);

        RelativeLayout.LayoutParams params2 = null;
        int layoutWidth = 0;
        int layoutHeight = 0;
        int bufferSize = 0;
        int bufferWidth = 0;
        int loadingSpace = 0;


        int screenHeight = TGValueUtil.getScreenHeight(context);
        int screenWidth = TGValueUtil.getScreenWidth(context);
        Configuration config = context.getResources().getConfiguration();

        // Panel width is 7/15 of the screen height in landscape or of the screen width in
        // portrait; for example, portrait at 1080 px wide gives a 504 px panel. Any other
        // orientation value leaves the widths at zero.
        if( config.orientation == Configuration.ORIENTATION_LANDSCAPE ){
            logUtil.dev("横屏 ").show();
            layoutWidth = screenHeight * 7 / 15;
            layoutHeight = layoutWidth * 106 / 162;
        }else if( config.orientation == Configuration.ORIENTATION_PORTRAIT ){
            logUtil.dev("竖屏 ").show();
            layoutWidth = screenWidth * 7 / 15;
            layoutHeight = layoutWidth * 106 / 162;
        }

        // Inflated against this view to get the right layout params type, but not attached; it is
        // added after sizing, so it sits above the backing image.
        RelativeLayout bg_layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.web_loading_layout, this, false);

        params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.width = (layoutWidth);
        params2.addRule(CENTER_IN_PARENT);
        bg_layout.setLayoutParams(params2);


        // Icon width is 150/468 of the panel and its height 74/86 of that width, so a 504 panel
        // gives 161 by 138.
        bufferWidth = layoutWidth * 150 / 468;
        bufferSize = bufferWidth * 74 / 86;
        params2 = (RelativeLayout.LayoutParams) ((ImageView) bg_layout.findViewById(R.id.loadingIcon)).getLayoutParams();
        params2.width = (bufferWidth);
        params2.height = (bufferSize);

        // GIF area width is 400/468 of the panel and its height 181/540 of that width, so a 504
        // panel gives 430 by 144.
        loadingSpace = layoutWidth * 400 / 468;
        bufferSize = loadingSpace * 181 / 540;
        ImageView _loadingView = bg_layout.findViewById(R.id.loadingEtc);
        Glide.with(context)
                .asGif()
                .load(R.drawable.loading3)
                .into(_loadingView);
        params2 = (RelativeLayout.LayoutParams) _loadingView.getLayoutParams();
        params2.width = (loadingSpace);
        params2.height = (bufferSize);

        this.addView(bg_layout);

        // Returning false lets onTouchEvent run, and that returns true, so the overlay still
        // consumes touches that reach it.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //攔截所有點擊事件，不再傳遞下去
        return true;
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The null check covers calls made before the backing image is created.
        if( loadingBG != null ) {
            loadingBG.setBackgroundResource(resid);
        }
    }

}
