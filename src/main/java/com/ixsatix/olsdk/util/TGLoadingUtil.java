/*
 * Shows at most one loading dialog at a time and closes it from any thread. show and cancel both
 * hop to the UI thread, and the shared dialog field is only touched under the instance lock. A
 * cancel closes whichever dialog was current when it ran.
 */
package com.ixsatix.olsdk.util;

import android.app.Activity;

import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.ui.TGLoadingDialog;

/**
 * <br>类描述: 加载中的对话框, one at a time
 */
public class TGLoadingUtil {

	private static final TGLoadingUtil INSTANCE = new TGLoadingUtil();

	private TGLoadingDialog loadingDialog;

	public static TGLoadingUtil getInstance() {
		return INSTANCE;
	}

	/** Shows the loading dialog over the SDK's current activity. */
	public void show() {
		show(TGSDK.getInstance().getAct());
	}

	public void show(final Activity activity) {
		// A missing or finishing activity is skipped, and nothing is posted for it.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (TGLoadingUtil.this) {
					// A dialog that is still showing is kept, so repeated show calls never stack
					// extra dialogs.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						return;
					}
					loadingDialog = new TGLoadingDialog(activity, null);
					loadingDialog.show();
				}
			}
		});
	}

	/** Closes the loading dialog, if one is open. */
	public void cancel() {
		final TGLoadingDialog dialog;
		synchronized (this) {
			// Clearing the field under the lock makes a second cancel a no-op and lets the next
			// show create a fresh dialog.
			dialog = loadingDialog;
			loadingDialog = null;
		}
		if (dialog == null) {
			return;
		}
		Activity owner = dialog.getOwnerActivity();
		Runnable close = new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
			}
		};
		if (owner != null) {
			owner.runOnUiThread(close);
		} else {
			// Without an owner activity, the close is posted to the main looper, so it runs on the
			// UI thread either way.
			new android.os.Handler(android.os.Looper.getMainLooper()).post(close);
		}
	}
}
