/*
 * Overlays two independent loading views on this web view. Each show or hide method only posts a
 * message code to a Handler: 1 and 2 for one overlay, 3 and 4 for the other. The Handler then does
 * the view work. Each overlay is created and added on its first show, and later hides and shows
 * only change its visibility.
 */
package com.ixsatix.olsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixsatix.olsdk.util.TGAppLoadingView;
import com.ixsatix.olsdk.util.TGLogUtil;

public class TGWebView extends WebView {
	private static final TGLogUtil logUtil = new TGLogUtil(TGWebView.class);
	private TGWebView _tgWebView;
	private TGLoadingView _tgLoadingView;
	private Handler mHandler;
	private TGAppLoadingView _tgAPPLoadingView;
	/**
	 * Each shorter constructor passes its work down to the four-argument one and logs only after
	 * that returns, so new TGWebView(context) logs the four-, three-, two- and one-argument
	 * messages in that order.
	 */
	public TGWebView(Context context) {
		this(context, null);
		logUtil.dev("TGWebView(Context context)").show();
	}

	public TGWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
		logUtil.dev("TGWebView(Context context, AttributeSet attrs)").show();
	}

	public TGWebView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, false);
		logUtil.dev("TGWebView(Context context, AttributeSet attrs, int defStyle)").show();
	}

	@SuppressLint("HandlerLeak")
	public TGWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		logUtil.dev("TGWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing)").show();
		computeScroll();
		// Lets the anonymous Handler below reach this view for addView and scrollTo.
		_tgWebView = this;
		// The no-argument Handler binds to the looper of the thread running this constructor, so
		// overlay changes run on that thread later, when the looper reaches each message.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message paramMessage) {
				switch (paramMessage.what) {
				case 1:
					logUtil.dev("handleMessage 1").show();
					if (_tgLoadingView == null) {
						// The overlay is sized from this view's layout params when the message is
						// handled. It is added hidden so that one visibility step shows it on both
						// first and repeat calls.
						_tgLoadingView = new TGLoadingView(getContext(), new RelativeLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height));
						_tgWebView.addView(_tgLoadingView);
						_tgLoadingView.setVisibility(View.GONE);
					}
					_tgWebView.scrollTo(0, 0);
					if (_tgLoadingView != null) {
						_tgLoadingView.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					// Hiding before any show finds no overlay and does nothing. A hidden overlay
					// stays attached and is reused.
					if (_tgLoadingView != null) {
						logUtil.dev("hideLoading1").show();
						_tgLoadingView.setVisibility(View.GONE);
					}
					break;
				case 3:
					logUtil.dev("handleMessage 1").show();
					if (_tgAPPLoadingView == null) {
						_tgAPPLoadingView = new TGAppLoadingView(getContext(), new RelativeLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height));
						_tgWebView.addView(_tgAPPLoadingView);
						_tgAPPLoadingView.setVisibility(View.GONE);
					}
					_tgWebView.scrollTo(0, 0);
					if (_tgAPPLoadingView != null) {
						_tgAPPLoadingView.setVisibility(View.VISIBLE);
					}
					break;
				case 4:
					if (_tgAPPLoadingView != null) {
						logUtil.dev("hideLoading1").show();
						_tgAPPLoadingView.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				super.handleMessage(paramMessage);
			}
		};
	}

	public void showLoading() {
		logUtil.dev("showLoading").show();
		mHandler.sendEmptyMessage(1);
	}

	public void hideLoading() {
		logUtil.dev("hideLoading").show();
		mHandler.sendEmptyMessage(2);
	}

	public void showAppLoading() {
		logUtil.dev("showAppLoading").show();
		mHandler.sendEmptyMessage(3);
	}

	public void hideAppLoading() {
		logUtil.dev("hideAppLoading").show();
		mHandler.sendEmptyMessage(4);
	}
}
