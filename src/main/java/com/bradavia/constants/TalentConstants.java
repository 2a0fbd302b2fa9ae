/*
 * Maps each command-center failure to a fixed int code, read through getCode. TalentRegistry uses
 * 9002 when it cannot construct a module implementation.
 */
package com.bradavia.constants;

/**
 * Error codes of the command center. They lie outside the range of resource ids, so an SDK caller
 * can tell them from its string codes.
 */
public enum TalentConstants {
	CC_COMMAND_NOT_FOUND(9001),
	CC_COMMAND_HASNT_STARTUP(9002),
	CC_COMMAND_ILLEGAL_PARAM(9003),
	CC_COMMAND_ILLEGAL_ACCESS(9004),
	CC_COMMAND_EXCEPTION_OCCURED(9005),
	CC_COMMAND_UNKNOWN_ERROR(9006),
	CC_NOTIFICATIONEX_UNKNOWN_ERROR(9007);

	private final int code;

	TalentConstants(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
