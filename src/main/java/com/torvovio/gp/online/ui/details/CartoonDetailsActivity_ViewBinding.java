/*
 * Binds the detail screen's views from the activity layout into the activity's fields and wires
 * five clickable views to the activity's single onClick method. The constructor must run after the
 * activity has set its content view, because every lookup is required. unbind must run at most
 * once: it clears the fields and detaches the listeners. The private View fields exist so unbind
 * can reach the click targets, including the two that have no field on the activity.
 */
package com.torvovio.gp.online.ui.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.FlowLayout;
import com.torvovio.gp.online.widget.RealTimeBlurView;
import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

public class CartoonDetailsActivity_ViewBinding implements Unbinder {
	private CartoonDetailsActivity target;

	/**
	 * Uses the window's decor view as the search root, so it finds any view in the activity's
	 * content.
	 */
	@UiThread
	public CartoonDetailsActivity_ViewBinding (CartoonDetailsActivity target) {
		this(target,target.getWindow().getDecorView());
	}

	/**
	 * Each Utils.findRequired* call throws IllegalStateException naming the described field if the
	 * id is absent or the view has the wrong type, so a layout change fails here at bind time
	 * rather than later with a null field.
	 */
	@UiThread
	public CartoonDetailsActivity_ViewBinding (final CartoonDetailsActivity target, View source) {
		this.target=target;

		target.mToolBar=Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'mToolBar'",Toolbar.class);
		target.imgCartoon=Utils.findRequiredViewAsType(source,R.id.img_cartoon,"field 'imgCartoon'",ImageView.class);
		target.tvCartoonName=Utils.findRequiredViewAsType(source,R.id.tv_cartoon_name,"field 'tvCartoonName'",TextView.class);
		target.linearCartoonLabel=Utils.findRequiredViewAsType(source,R.id.linear_cartoon_label,"field 'linearCartoonLabel'",FlowLayout.class);
		target.tvTotalHot=Utils.findRequiredViewAsType(source,R.id.tv_total_hot,"field 'tvTotalHot'",TextView.class);
		target.viewpagertab=Utils.findRequiredViewAsType(source,R.id.viewpagertab,"field 'viewpagertab'",SmartTabLayout.class);
		target.vpCartoonDetails=Utils.findRequiredViewAsType(source,R.id.vp_cartoon_details,"field 'vpCartoonDetails'",ViewPager.class);
		target.imgCollection=Utils.findRequiredViewAsType(source,R.id.img_collection,"field 'imgCollection'",ImageView.class);
		target.tvCollection=Utils.findRequiredViewAsType(source,R.id.tv_collection,"field 'tvCollection'",TextView.class);
		target.tvCollectionCount=Utils.findRequiredViewAsType(source,R.id.tv_collection_count,"field 'tvCollectionCount'",TextView.class);
		// The view is looked up once and used three ways: cast into the activity field, given a
		// click listener, and kept in positionView so unbind can remove that listener.
		View view=Utils.findRequiredView(source,R.id.tv_cartoon_position,"field 'tvCartoonPosition' and method 'onClick'");
		target.tvCartoonPosition=Utils.castView(view,R.id.tv_cartoon_position,"field 'tvCartoonPosition'",TextView.class);
		positionView=view;
		// All five click targets call the same target.onClick, so the activity must tell them
		// apart by view id. The debouncing listener suppresses rapid repeat clicks.
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick (View clicked) {
				target.onClick(clicked);
			}
		});
		target.appBarLayout=Utils.findRequiredViewAsType(source,R.id.appbarLayout,"field 'appBarLayout'",AppBarLayout.class);
		target.blurView=Utils.findRequiredViewAsType(source,R.id.blur_view,"field 'blurView'",RealTimeBlurView.class);
		target.rlTop=Utils.findRequiredViewAsType(source,R.id.rl_top,"field 'rlTop'",RelativeLayout.class);
		view=Utils.findRequiredView(source,R.id.img_share,"field 'mShare' and method 'onClick'");
		target.mShare=Utils.castView(view,R.id.img_share,"field 'mShare'",ImageView.class);
		shareView=view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick (View clicked) {
				target.onClick(clicked);
			}
		});
		view=Utils.findRequiredView(source,R.id.img_download,"field 'mDownload' and method 'onClick'");
		target.mDownload=Utils.castView(view,R.id.img_download,"field 'mDownload'",ImageView.class);
		downloadView=view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick (View clicked) {
				target.onClick(clicked);
			}
		});
		target.mAuthor=Utils.findRequiredViewAsType(source,R.id.tv_cartoon_author,"field 'mAuthor'",TextView.class);
		target.mToolBarTitle=Utils.findRequiredViewAsType(source,R.id.tv_toolbar_title,"field 'mToolBarTitle'",TextView.class);
		// The back and collection views only get a click handler. This binding's private fields
		// are their only stored references.
		view=Utils.findRequiredView(source,R.id.img_back,"method 'onClick'");
		backView=view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick (View clicked) {
				target.onClick(clicked);
			}
		});
		view=Utils.findRequiredView(source,R.id.rl_collection,"method 'onClick'");
		collectionView=view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick (View clicked) {
				target.onClick(clicked);
			}
		});
	}

	/**
	 * Calling unbind twice throws, because target is nulled first and checked on entry. Clearing
	 * the fields stops the activity from holding views after teardown.
	 */
	@Override
	@CallSuper
	public void unbind () {
		CartoonDetailsActivity target=this.target;
		if (target==null) throw new IllegalStateException("Bindings already cleared.");
		this.target=null;

		target.mToolBar=null;
		target.imgCartoon=null;
		target.tvCartoonName=null;
		target.linearCartoonLabel=null;
		target.tvTotalHot=null;
		target.viewpagertab=null;
		target.vpCartoonDetails=null;
		target.imgCollection=null;
		target.tvCollection=null;
		target.tvCollectionCount=null;
		target.tvCartoonPosition=null;
		target.appBarLayout=null;
		target.blurView=null;
		target.rlTop=null;
		target.mShare=null;
		target.mDownload=null;
		target.mAuthor=null;
		target.mToolBarTitle=null;

		// Detaching the listeners breaks the link from each view back to the listener, which
		// refers to the activity.
		positionView.setOnClickListener(null);
		positionView=null;
		shareView.setOnClickListener(null);
		shareView=null;
		downloadView.setOnClickListener(null);
		downloadView=null;
		backView.setOnClickListener(null);
		backView=null;
		collectionView.setOnClickListener(null);
		collectionView=null;
	}

	/**
	 * Assigned in the constructor and read only in unbind.
	 */
	private View positionView;
	private View shareView;
	private View downloadView;
	private View backView;
	private View collectionView;
}
