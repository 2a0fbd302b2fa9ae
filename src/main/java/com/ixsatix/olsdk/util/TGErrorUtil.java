/*
 * Holds the codes that SDK commands fail with and turns a failed CommandResult into a tip dialog.
 * Most codes are string resource ids, so showErrorTip resolves them with getString. Codes that
 * name no string fall back to the exception's own message, and a result with neither falls back to
 * the invalid-operation text. The dialog itself is posted to the UI thread.
 */
package com.ixsatix.olsdk.util;

import android.app.Activity;

import com.bradavia.commandcenter.CommandResult;
import com.ixsatix.olsdk.R;
import com.ixsatix.olsdk.ui.TGDialog;

/**
 * <br>类描述: 错误码 (the string resource id of each message) and the error tip
 */
public class TGErrorUtil {

	/**
	 * Each of these is a string resource id, so an exception carrying one can be passed straight
	 * to getString.
	 */
	public static final int USER_NAME_EMPTY = R.string.tg_error_user_name_empty;
	public static final int USER_NAME_LENGTH_MISMATCH = R.string.tg_error_user_name_length;
	public static final int USER_NAME_MISMATCH = R.string.tg_error_user_name_mismatch;
	public static final int USER_PASS_EMPTY = R.string.tg_error_user_pass_empty;
	public static final int USER_PASS_LENGTH_MISMATCH = R.string.tg_error_user_pass_length;
	public static final int USER_PASS_MISMATCH = R.string.tg_error_user_pass_mismatch;
	public static final int EMAIL_FORMAT_MISMATCH = R.string.tg_error_email_format;
	public static final int EMAIL_MISMATCH = R.string.tg_error_email_mismatch;
	public static final int APP_DONT_EXIST = R.string.tg_error_app_dont_exist;
	// The server's answers to a login or register carry the SDK's own codes, which the app's login
	// and register screens tell apart (showErrorTip then shows the exception's message).
	public static final int USER_NAME_PASS_MISMATCH = 1000007;
	public static final int USER_ALREADY_EXISTS = 1000008;
	public static final int USER_DONT_EXIST = 1000009;
	public static final int USER_NOT_BIND_EMAIL = R.string.tg_error_user_not_bind_email;
	public static final int NETWORK_ERROR = R.string.tg_network_error;
	public static final int INVALID_OPERATION = R.string.tg_error_invalid_operation;
	public static final int GET_INVITE_SUCCESS = R.string.tg_error_get_invite_success;
	public static final int GET_INVITE_NUM_NOT_ENOUGH = R.string.tg_error_get_invite_num_not_enough;
	public static final int GET_INVITE_ALREADY_LIVE = R.string.tg_error_get_invite_already_live;

	/**
	 * <br>功能简述: Shows the message of a failed command. Its code is a message id, or else a
	 * command center code, for which the exception's own message is shown.
	 */
	public static void showErrorTip(Activity act, CommandResult result) {
		if (act == null || result == null) {
			return;
		}
		String message = null;
		if (result.getException() != null) {
			try {
				// A code that names no string, such as 1000008, a TalentConstants code, or the 0
				// left by the message-and-detail constructor, makes getString throw. The tip then
				// shows the exception's own text.
				message = act.getString(result.getException().getCode());
			} catch (Exception e) {
				message = result.getException().getMessage();
			}
		}
		// This is reached when there is no exception, or when the exception's message was null.
		if (message == null) {
			message = act.getString(INVALID_OPERATION);
		}
		showErrorTip(act, message);
	}

	/**
	 * <br>功能简述: Shows a tip that closes itself, on the UI thread (callers may be on a command
	 * thread).
	 */
	public static void showErrorTip(final Activity act, final String message) {
		// The check runs on the calling thread before posting, so a finishing activity gets no
		// dialog at all.
		if (act == null || act.isFinishing()) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new TGDialog(act, message, TGDialog.TGDialogType.ACTION_TIP, null).show();
			}
		});
	}
}
