/*
 * Describes one call to a registered module method: module and method names, the argument array,
 * the name used to look the method up, a state code and a list of result callbacks. CommandCenter
 * reads these fields to find and invoke the method, and execute() hands the command to its
 * invokeDirect.
 */
package com.bradavia.commandcenter;

import java.util.ArrayList;
import java.util.List;

public class Command {
	public static final int TYPE_DEFAULT = 0;

	/** The Constant STATE_RUNNING. */
	public static final int STATE_RUNNING = 1;

	/** The Constant STATE_DONE. */
	public static final int STATE_DONE = 2;

	public static final int STATE_FAILED = 3;

	/**
	 * Starts at TYPE_DEFAULT (0), which sits below the STATE_ values 1 to 3.
	 */
	private int state = TYPE_DEFAULT;
	private String moduleName;
	private String methodName;
	private String commandName;
	private Object[] args;
	private List<CommandCallback> callbacks;

	public static void main(String[] args) {
	}

	
	public Command(String moduleName, String methodName, Object... args) {
		super();
		// A String[] passed as the whole varargs list reaches here unchanged, so its class is
		// String[] rather than Object[] and it gets wrapped: new Command("m", "f", new
		// String[]{"a", "b"}) ends up with one argument, the String[]. A null array throws
		// NullPointerException at getClass.
		this.args = !Object[].class.equals(args.getClass()) ? new Object[]{args} : args;
		this.moduleName = moduleName;
		this.methodName = methodName;
		// commandName starts equal to methodName. CommandCenter looks the method up by commandName
		// but builds the interceptor class name from methodName, so setCommandName and
		// setMethodName affect different steps.
		this.commandName = methodName;
		this.callbacks = new ArrayList<Command.CommandCallback>();
	}
	
	public Object execute() {
		// No interceptors or handlers run, and the value returned is a CommandResult rather than
		// the method's own return value.
		return CommandCenter.getInstance().invokeDirect(this);
	}

	void setState(int state) {
		this.state = state;
	}

	public void addCallback(CommandCallback callback) {
		this.callbacks.add(callback);
	}
	
	public void setArgs(Object[] args) {
		this.args = args;
	}
	
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
	public int getState() {
		return state;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/** Replaces the callbacks with this one. */
	public void setCallback(CommandCallback callback) {
		this.callbacks.clear();
		this.callbacks.add(callback);
	}

	public boolean removeCallback(CommandCallback callback) {
		return callbacks.remove(callback);
	}
	
	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public Object[] getArgs() {
		return args;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getCommandName() {
		return this.commandName;
	}
	
	public void clearCallbacks() {
		callbacks.clear();
	}
	
	public List<CommandCallback> getCallbacks() {
		// Returns the live list, so changes made through it change which callbacks executeAsync
		// notifies.
		return callbacks;
	}

	@Override
	public String toString() {
		return "";
	}

	/**
	 * Receives the result of a command executed asynchronously.
	 */
	public static interface CommandCallback {
		public void onCommandResult(CommandResult result);
	}

}
