/*
 * Wraps a reflected Method together with its return, parameter and exception types, all read once
 * in the constructor. Each setter replaces one field on its own, so after setMethod the cached
 * types still describe the earlier method. CommandCenter calls getMethod to invoke the method.
 */
package com.bradavia.reflect;

import java.lang.reflect.Method;

/**
 * Method信息
 */
public class MethodInfo {
	private Method method;
	private Class<?> returnType;
	private Class<?>[] parameterTypes;
	private Class<?>[] exceptionTypes;

	/**
	 * The method must not be null, because the type lookups below dereference it.
	 */
	public MethodInfo(Method method) {
		super();
		this.setMethod(method);
		parameterTypes = method.getParameterTypes();
		returnType = method.getReturnType();
		exceptionTypes = method.getExceptionTypes();
	}

	public void setReturnType(Class<?> returnType) {
		this.returnType = returnType;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void setParameterTypes(Class<?>[] parameterTypes) {
		this.parameterTypes = parameterTypes;
	}

	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}
	public Method getMethod() {
		return method;
	}

	public void setExceptionTypes(Class<?>[] exceptionTypes) {
		this.exceptionTypes = exceptionTypes;
	}

	public Class<?> getReturnType() {
		return returnType;
	}

	public Class<?>[] getExceptionTypes() {
		return exceptionTypes;
	}

}
