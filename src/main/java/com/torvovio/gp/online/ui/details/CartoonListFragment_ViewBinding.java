/*
 * Binds the chapter list fragment's views from its root view and routes the sort text, the sort
 * icon and the wait-tip icon to the fragment's onClick. tv_sort and img_sort each fill a field and
 * get a listener, while iv_wait_tip only gets a listener. unbind throws if called twice, nulls the
 * fragment's fields and removes the three listeners through the private View fields kept for that
 * purpose.
 */
package com.torvovio.gp.online.ui.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class CartoonListFragment_ViewBinding implements Unbinder {
	private CartoonListFragment target;

	@UiThread
	public CartoonListFragment_ViewBinding (CartoonListFragment target, View source) {
		this.target=target;

		// A missing id or a wrong view type throws IllegalStateException here, naming the
		// described field.
		target.tvStatus=Utils.findRequiredViewAsType(source,R.id.tv_status,"field 'tvStatus'",TextView.class);
		View view=Utils.findRequiredView(source,R.id.tv_sort,"field 'tvSort' and method 'onClick'");
		target.tvSort=Utils.castView(view,R.id.tv_sort,"field 'tvSort'",TextView.class);
		sortView=view;
		// Both sort views share onClick, which tells them apart by id. The debouncing listener
		// suppresses rapid repeat clicks.
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick (View clicked) {
				target.onClick(clicked);
			}
		});
		view=Utils.findRequiredView(source,R.id.img_sort,"field 'imgSort' and method 'onClick'");
		target.imgSort=Utils.castView(view,R.id.img_sort,"field 'imgSort'",ImageView.class);
		sortIconView=view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick (View clicked) {
				target.onClick(clicked);
			}
		});
		target.rvCartoonList=Utils.findRequiredViewAsType(source,R.id.rv_cartoon_list,"field 'rvCartoonList'",RecyclerView.class);
		target.mLoadingLayout=Utils.findRequiredViewAsType(source,R.id.ll_loading,"field 'mLoadingLayout'",LinearLayout.class);
		// The wait-tip icon has no fragment field, so waitTipView is its only stored reference.
		view=Utils.findRequiredView(source,R.id.iv_wait_tip,"method 'onClick'");
		waitTipView=view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick (View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind () {
		CartoonListFragment target=this.target;
		if (target==null) throw new IllegalStateException("Bindings already cleared.");
		this.target=null;

		target.tvStatus=null;
		target.tvSort=null;
		target.imgSort=null;
		target.rvCartoonList=null;
		target.mLoadingLayout=null;

		sortView.setOnClickListener(null);
		sortView=null;
		sortIconView.setOnClickListener(null);
		sortIconView=null;
		waitTipView.setOnClickListener(null);
		waitTipView=null;
	}

	private View sortView;
	private View sortIconView;
	private View waitTipView;
}
