/*
 * Carries an int code alongside a failure message. The message-and-detail form leaves the code at
 * 0.
 */
package com.bradavia.talentexception;

/**
 * The error of a command. The code is a TalentConstants code or, in the SDK, the string resource
 * id of the message (TGErrorUtil).
 */
public class TalentException extends Exception {

	private int code;

	public TalentException(int code, String message) {
		super(message);
		this.code = code;
	}

	public TalentException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	/**
	 * Takes the same two values in the other order and delegates, so both forms build the same
	 * exception.
	 */
	public TalentException(String message, int code) {
		this(code, message);
	}

	/** A message with a detail text and no code. */
	public TalentException(String message, String detail) {
		// For example, ("Login failed", "timeout") gives "Login failed: timeout", while a null or
		// empty detail leaves just "Login failed".
		super(detail == null || detail.length() == 0 ? message : message + ": " + detail);
	}

	public int getCode() {
		return code;
	}
}
