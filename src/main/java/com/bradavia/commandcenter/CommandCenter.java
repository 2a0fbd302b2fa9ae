/*
 * Dispatches Command objects to methods of the classes TalentRegistry supplies, finding them by
 * module name and then by command name and calling them on a target the registry provides for each
 * call. The single instance is created eagerly, and init loads the ClassInfo entries into
 * classInfos once. invokeCommand wraps the call with the global interceptors and an optional
 * per-method InvocationHandler. executeAsync, execute and executeCommand go through invokeCommand,
 * while invokeDirect calls the method alone. Every public entry point produces a CommandResult
 * that turns exceptions into TalentException codes from TalentConstants.
 */
package com.bradavia.commandcenter;

import com.bradavia.commandcenter.Command.CommandCallback;
import com.bradavia.commandcenter.CommandResult.ResultType;
import com.bradavia.constants.TalentConstants;
import com.bradavia.util.ClassUtils;
import com.bradavia.reflect.ClassInfo;
import com.bradavia.reflect.MethodInfo;
import com.bradavia.talentexception.TalentException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandCenter {

	/** The singleton of CommandCenter. */
	private static CommandCenter INSTANCE = new CommandCenter();

	/**
	 * Keyed by ClassUtils.getKey of each registered class, so a command's module name must equal
	 * one of these keys.
	 */
	private HashMap<String, ClassInfo> classInfos;

	/**
	 * Guarded by synchronizing on the list itself, which lets invokeCommand take a consistent
	 * snapshot.
	 */
	private List<CommandInterceptor> interceptors = new ArrayList<CommandInterceptor>();

	/**
	 * Maps each built interceptor class name to its handler. Names whose class could not be used
	 * map to a DefaultInvocationHandler, so Class.forName runs only once per name.
	 */
	private HashMap<String, InvocationHandler> handlerCache;

	private CommandCenter() {
		try {
			init();
		} catch (TalentException e) {
			e.printStackTrace();
			System.out.println("CommandCenter init failed! " + e.getMessage());
		}
	}

	public static CommandCenter getInstance() {
		return INSTANCE;
	}

	public static void main(String[] args) {
	}


	private void init() throws TalentException {
		// Both maps are created before registry.init, so they are non-null even when registry
		// initialization throws.
		classInfos = new HashMap<String, ClassInfo>();
		handlerCache = new HashMap<String, InvocationHandler>();
		TalentRegistry registry = TalentRegistry.getInstance();
		registry.init();
		for (Class c : registry.getClasses()) {
			classInfos.put(ClassUtils.getKey(c), new ClassInfo(c));
		}
	}

	/**
	 * Runs in this order: snapshot the interceptors, call beforeCommand on each, resolve the
	 * handler, find the method, get a target, invoke it, then call afterCommand in the same order.
	 * Any exception from an interceptor, the handler or the method propagates to the caller, and
	 * afterCommand is then skipped.
	 */
	private Object invokeCommand(Command command) throws Throwable {
		if (classInfos.containsKey(command.getModuleName())) {
			// run the interceptors registered with the command center before the command
			CommandInterceptor[] commandInterceptors = null;
			// Copying under the lock means the lock is not held while the interceptors and the
			// method run.
			synchronized (interceptors) {
				commandInterceptors = new CommandInterceptor[interceptors
						.size()];
				interceptors.toArray(commandInterceptors);
			}
			if (commandInterceptors != null) {
				for (CommandInterceptor i : commandInterceptors) {
					i.beforeCommand(command);
				}
			}

			Object handler = null;
			// get the specific interceptor to invoke the specific method
			String interceptorName = buildInterceptorName(command);
			System.out.println(" Print By jdoe ---- The Interceptor Name Is : " + interceptorName);
			handler = handlerCache.get(interceptorName);
			// On a miss the class named by buildInterceptorName is loaded. On a hit the cached
			// handler is reused.
			if (handler == null) {
				synchronized (handlerCache) {
					// load the interceptor class by name, falling back to the default handler
					Class handlerClazz = null;
					try {
						handlerClazz = Class.forName(interceptorName);
					} catch (Throwable t) {
						t.printStackTrace();
					}
					// A missing class, or one that does not implement InvocationHandler, falls
					// back to DefaultInvocationHandler. That fallback is cached as well, so later
					// calls skip the failed lookup.
					if (handlerClazz != null
							&& InvocationHandler.class
							.isAssignableFrom(handlerClazz)) {
						// Requires an accessible no-argument constructor. Any exception it throws
						// propagates out of invokeCommand.
						handler = handlerClazz.newInstance();
					} else {
						handler = new DefaultInvocationHandler();
					}
					handlerCache.put(interceptorName,
							(InvocationHandler) handler);
				}

			}

			ClassInfo classInfo = classInfos.get(command.getModuleName());
			Map<String, MethodInfo> methodInfos = classInfo.getMethods();
			if (methodInfos.containsKey(command.getCommandName())) {
				MethodInfo methodInfo = methodInfos.get(command
						.getCommandName());
				// A target is requested from TalentRegistry on every call rather than being kept
				// in this class.
				Object targetObj = TalentRegistry.getInstance().createInstance(
						classInfo.getClazz());
				
				Object result;
				// A custom handler receives the target object in the proxy slot, together with the
				// Method and the arguments, and its return value becomes the result. The handler
				// must invoke the method itself if the method is to run. DefaultInvocationHandler
				// only selects the plain reflective call below.
				if(handler != null && !(handler instanceof DefaultInvocationHandler)) {
					result = ((InvocationHandler)handler).invoke(targetObj,  methodInfo.getMethod(), command.getArgs());
				} else {
					result = methodInfo.getMethod().invoke(targetObj,  command.getArgs());
				}
				
				if (commandInterceptors != null) {
					for (CommandInterceptor i : commandInterceptors) {
						i.afterCommand(command);
					}
				}
				return result;
			}
		}

		// Reached when either the module key or the command name is unknown. The message names
		// only the command.
		throw new TalentException(TalentConstants.CC_COMMAND_NOT_FOUND
				.getCode(), command.getCommandName() + " is NOT found!");
	}

	private void checkStartup() throws TalentException {
		if (classInfos == null) {
			throw new TalentException(
					TalentConstants.CC_COMMAND_HASNT_STARTUP.getCode(),
					"CommandCenter hasn't startup!");
		}
	}


	/**
	 * Builds the package name, then ".", then the module, then the method name with its first
	 * letter upper-cased, then "Interceptor". For example, package "p", module "User" and method
	 * "login" give "p.UserLoginInterceptor". An empty method name throws at substring(0, 1).
	 */
	private String buildInterceptorName(Command command) {
		StringBuffer sb = new StringBuffer(TalentRegistry.getInstance()
				.getPackageName()).append(".").append(command.getModuleName());
		String methodName = command.getMethodName();
		sb.append(methodName.replaceFirst(methodName.substring(0, 1), methodName.substring(0, 1).toUpperCase()))
				.append("Interceptor");

		return sb.toString();
	}

	/**
	 * Execute async.
	 * 
	 * @param command the command to run on a new thread
	 */
	public void executeAsync(final Command command) {

		// Each call starts a new thread. The caller gets nothing back and learns the result only
		// through the command's callbacks.
		Thread asyncThread = new Thread(new Runnable() {
			@Override
			public void run() {
				CommandResult result = null;
				try {
					Object o = CommandCenter.INSTANCE.invokeCommand(command);
					result = new CommandResult();
					result.setCommand(command);
					result.setResultType(ResultType.Success);
					if (o != null) {
						result.setData(o);
					}
				} catch (IllegalArgumentException e) {
					// IllegalArgumentException maps to CC_COMMAND_ILLEGAL_PARAM, and
					// IllegalAccessException below maps to CC_COMMAND_ILLEGAL_ACCESS. Both keep
					// the cause.
					result = new CommandResult();
					result.setCommand(command);
					result.setResultType(ResultType.Failed);
					result.setException(new TalentException(
							TalentConstants.CC_COMMAND_ILLEGAL_PARAM.getCode(),
							"Illegal arguments for command "
									+ command.getCommandName(), e));
				} catch (IllegalAccessException e) {
					result = new CommandResult();
					result.setCommand(command);
					result.setResultType(ResultType.Failed);
					result.setException(new TalentException(
							TalentConstants.CC_COMMAND_ILLEGAL_ACCESS
									.getCode(),
							"Illegal arguments for command "
									+ command.getCommandName(), e));
				} catch (InvocationTargetException e) {
					// The method itself threw. A TalentException is passed through unchanged, and
					// anything else is rewrapped with CC_COMMAND_EXCEPTION_OCCURED, keeping only
					// its message.
					result = new CommandResult();
					result.setCommand(command);
					result.setResultType(ResultType.Failed);
					if (e.getTargetException() instanceof TalentException) {
						result.setException((TalentException) e
								.getTargetException());
					} else {
						result.setException(new TalentException(
								TalentConstants.CC_COMMAND_EXCEPTION_OCCURED
										.getCode(), e.getTargetException().getMessage()));
					}
				} catch (Throwable e) {
					result = new CommandResult();
					result.setCommand(command);
					result.setResultType(ResultType.Failed);
					// A TalentException thrown by invokeCommand, such as the not-found error,
					// keeps its own code. Any other throwable, including one from an interceptor
					// or handler, becomes CC_COMMAND_UNKNOWN_ERROR.
					if (e instanceof TalentException) {
						result.setException((TalentException) e);
					} else {
						result.setException(new TalentException(
								TalentConstants.CC_COMMAND_UNKNOWN_ERROR
										.getCode(), "Unexpected error "
										+ e.getMessage() + " ;command="
										+ command.getCommandName(), e));
					}
				}

				// Every callback gets the same result object. A callback that throws is logged and
				// the loop moves on to the next one. With no callbacks the result is simply
				// dropped.
				for (CommandCallback cCallback : command.getCallbacks()) {
					try {
						System.out.println("Command " + command.getCommandName()
								+ " return the result " + result);
						cCallback.onCommandResult(result);
					} catch (Throwable e) {
						System.out.println(cCallback
								+ "onCommandResult occured error : "
								+ e.getMessage());
					}
				}
			}

		});
		asyncThread.start();
	}

	/**
	 * Runs the command on a new thread with its interceptors, like executeAsync.
	 */
	public void execute(final Command command) {
		// Returns at once, because the work runs on the thread that executeAsync starts.
		executeAsync(command);
	}

	/**
	 * Runs invokeCommand on the calling thread, including interceptors and handlers, and maps
	 * exceptions the same way executeAsync does. Its error messages join the module and method
	 * names instead of using the command name.
	 */
	public CommandResult executeCommand(final Command command) {
		CommandResult result = null;
		try {
			Class<?> argClass = Object[].class;
			Object arg = command.getArgs();
			if (!argClass.equals(arg.getClass())) {
				arg = new Object[] { arg };
			}
			Object o = CommandCenter.getInstance().invokeCommand(command);
			result = new CommandResult();
			result.setCommand(command);
			result.setResultType(ResultType.Success);
			if (o != null) {
				result.setData(o);
			}
		} catch (IllegalArgumentException e) {
			result = new CommandResult();
			result.setCommand(command);
			result.setResultType(ResultType.Failed);
			result.setException(new TalentException(
					TalentConstants.CC_COMMAND_ILLEGAL_PARAM.getCode(),
					"Illegal arguments for command "
							+ command.getModuleName() + command.getMethodName(), e));
		} catch (IllegalAccessException e) {
			result = new CommandResult();
			result.setCommand(command);
			result.setResultType(ResultType.Failed);
			result.setException(new TalentException(
					TalentConstants.CC_COMMAND_ILLEGAL_ACCESS.getCode(),
					"Illegal arguments for command "
							+ command.getModuleName() + command.getMethodName(), e));
		} catch (InvocationTargetException e) {
			result = new CommandResult();
			result.setCommand(command);
			result.setResultType(ResultType.Failed);
			if (e.getTargetException() instanceof TalentException) {
				result.setException((TalentException) e.getTargetException());
			} else {
				result.setException(new TalentException(
						TalentConstants.CC_COMMAND_EXCEPTION_OCCURED.getCode(),
						e.getTargetException().getMessage()));
			}
		} catch (Throwable e) {
			result = new CommandResult();
			result.setCommand(command);
			result.setResultType(ResultType.Failed);
			if (e instanceof TalentException) {
				result.setException((TalentException) e);
			} else {
				result.setException(new TalentException(
						TalentConstants.CC_COMMAND_UNKNOWN_ERROR.getCode(),
						"Unexpected error " + e.getMessage() + " ;command="
								+ command.getModuleName() + command.getMethodName(), e));
			}
		}
		return result;
	}

	/**
	 * Invokes the command's method directly, without interceptors.
	 * 
	 * @param command the command to invoke
	 * @return the result of the invocation
	 */
	public CommandResult invokeDirect(final Command command) {
		// The result is created first and filled in as the call proceeds.
		CommandResult result = new CommandResult();
		result.setCommand(command);
		ClassInfo classInfo = null;
		try {
			// An unknown module yields null here, so the next line throws and the result ends as
			// Failed with CC_COMMAND_UNKNOWN_ERROR.
			classInfo = classInfos.get(command.getModuleName());
			Map<String, MethodInfo> methodInfos = classInfo.getMethods();
			if (methodInfos.containsKey(command.getCommandName())) {
				MethodInfo methodInfo = methodInfos.get(command
						.getCommandName());
				Object targetObj = TalentRegistry.getInstance().createInstance(
						classInfo.getClazz());
				// Set before the call. Any exception below overwrites it with Failed.
				result.setResultType(ResultType.Success);
				Object returnObj = methodInfo.getMethod().invoke(targetObj,
						command.getArgs());
				if (returnObj != null) {
					result.setData(returnObj);
				}
			}

		} catch (IllegalArgumentException e) {
			result.setResultType(ResultType.Failed);
			result.setException(new TalentException(
					TalentConstants.CC_COMMAND_ILLEGAL_PARAM.getCode(),
					"Illegal arguments for command "
							+ command.getModuleName() + command.getMethodName(), e));
		} catch (IllegalAccessException e) {
			result.setResultType(ResultType.Failed);
			result.setException(new TalentException(
					TalentConstants.CC_COMMAND_ILLEGAL_ACCESS.getCode(),
					"Illegal arguments for command "
							+ command.getModuleName() + command.getMethodName(), e));
		} catch (InvocationTargetException e) {
			result.setResultType(ResultType.Failed);
			if (e.getTargetException() instanceof TalentException) {
				result.setException((TalentException) e.getTargetException());
			} else {
				result.setException(new TalentException(
						TalentConstants.CC_COMMAND_EXCEPTION_OCCURED.getCode(),
						e.getTargetException().getMessage()));
			}
		} catch (Throwable e) {
			result.setResultType(ResultType.Failed);
			if (e instanceof TalentException) {
				result.setException((TalentException) e);
			} else {
				result.setException(new TalentException(
						TalentConstants.CC_COMMAND_UNKNOWN_ERROR.getCode(),
						"Unexpected error " + e.getMessage() + " ;command="
								+ command.getModuleName() + command.getMethodName() , e));
			}
		}
		return result;
	}

	/**
	 * invokeCommand tests for this type with instanceof to choose the plain reflective call, so
	 * this invoke is never reached on that path.
	 */
	private class DefaultInvocationHandler implements InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			return null;
		}
	}
}
