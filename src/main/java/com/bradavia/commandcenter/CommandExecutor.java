/*
 * Contract for an object that runs a command and returns a result.
 */
package com.bradavia.commandcenter;

public interface CommandExecutor {
	public Object execute(final Command command);
}
