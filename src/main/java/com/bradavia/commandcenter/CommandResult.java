/*
 * Holds the outcome of one command as CommandCenter builds it: the command, Success or Failed, the
 * TalentException when the call failed, and the method's return value. Data stays null when the
 * method returned null or the call failed.
 */
package com.bradavia.commandcenter;

import com.bradavia.talentexception.TalentException;

public class CommandResult {
	private Command command;
	private ResultType resultType;
	private TalentException exception;
	private Object data;

	public static void main(String[] args) {
	}

	public ResultType getResultType() {
		return resultType;
	}

	public void setResultType(ResultType resultType) {
		this.resultType = resultType;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	public void setException(TalentException exception) {
		this.exception = exception;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public TalentException getException() {
		return exception;
	}

	public Command getCommand() {
		return command;
	}

	@Override
	public String toString() {
		return "";
	}

	public enum ResultType {
		Success, Failed
	}
}
