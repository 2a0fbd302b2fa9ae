/*
 * Hooks that CommandCenter calls around each command's method call.
 */
package com.bradavia.commandcenter;

public interface CommandInterceptor {
	public void beforeCommand(Command command);
	public void afterCommand(Command command);
}
