/*
 * Builds a loading overlay in a RelativeLayout: a gray backdrop, a fixed-size icon and an animated
 * strip under it, all centered. The constructor assembles the views and starts the animation, so
 * it runs as soon as the view exists. Touches are consumed by the backdrop and by the view itself,
 * so nothing behind it receives them.
 */
package com.ixsatix.olsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsatix.olsdk.R;

/**
 * Silences the lint warning about touch listeners that handle events without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class TGAppLoadingView extends RelativeLayout {

	public static final int TG_DROPZONE_MENU_ID_LOADINGICON = 1001;

	private AnimationDrawable _anim;
	private static final TGLogUtil logUtil = new TGLogUtil(TGAppLoadingView.class);

	public TGAppLoadingView(Context context, LayoutParams params) {
		super(context, null, 0);
		logUtil.dev("TGLoadingView").show();

		// With no params given, the overlay wraps its content.
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT
					, LayoutParams.WRAP_CONTENT);
		}
		// -1 is RelativeLayout.TRUE, which switches the rule on.
		params.addRule(CENTER_IN_PARENT, -1);
		this.setLayoutParams(params);

		this.setGravity(Gravity.CENTER);

		// background that swallows touches
		ImageView viewBg = new ImageView(getContext());
		viewBg.setBackgroundResource(R.color.tip_bg_gray);
		// Returning true consumes every touch on the backdrop, so taps don't reach views
		// underneath.
		viewBg.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		LayoutParams lpBg = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpBg.addRule(CENTER_IN_PARENT, -1);
		// The backdrop copies the overlay's own width and height, so it fills exactly the area the
		// caller's params give.
		lpBg.width = this.getLayoutParams().width;
		lpBg.height = this.getLayoutParams().height;
		viewBg.setLayoutParams(lpBg);
		this.addView(viewBg);

		final ImageView view = new ImageView(getContext());
		view.setBackgroundResource(R.drawable.tg_loading_icon);
		// The id lets the animation strip be placed below this icon through the BELOW rule.
		view.setId(TG_DROPZONE_MENU_ID_LOADINGICON);
		// INVISIBLE still keeps its layout space, so the strip below stays in place even though
		// the icon is not drawn.
		view.setVisibility(View.INVISIBLE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		lp.addRule(CENTER_IN_PARENT, -1);
		lp.width = TGHelper.dp2Px(150);
		lp.height = TGHelper.dp2Px(150);

		view.setLayoutParams(lp);
		this.addView(view);

		final ImageView view1 = new ImageView(getContext());
		view1.setBackgroundResource(R.drawable.tg_ani_loading);
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		lp1.addRule(CENTER_HORIZONTAL, -1);
		lp1.addRule(BELOW, TG_DROPZONE_MENU_ID_LOADINGICON);
		lp1.width = TGHelper.dp2Px(100);
		lp1.height = TGHelper.dp2Px(30);
		// The -10dp top margin pulls the strip up so it overlaps the icon's bottom edge.
		lp1.setMargins(0, TGHelper.dp2Px(-10), 0,0);
		view1.setLayoutParams(lp1);
		// This cast needs tg_ani_loading to be an animation drawable; any other drawable type
		// throws ClassCastException here.
		this._anim = (AnimationDrawable) view1.getBackground();
		this.addView(view1);
		_anim.start();

		// Returning false passes the event on to onTouchEvent below.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
	}

	/**
	 * Always returning true means the overlay consumes every touch it receives.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return true;
	}

}
