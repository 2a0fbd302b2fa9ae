/*
 * Indexes a class's public instance methods by name once, at construction, as MethodInfo wrappers;
 * later lookups read only the map.
 */
package com.bradavia.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A class and its public instance methods, keyed by method name (module methods have no
 * overloads).
 */
public class ClassInfo {
	private Class<?> clazz;
	private Map<String, MethodInfo> methods = new HashMap<String, MethodInfo>();

	public ClassInfo(Class<?> clazz) {
		super();
		this.clazz = clazz;
		// getMethods includes inherited public methods. Static methods and those declared by
		// Object are skipped. If two methods share a name, the one seen last replaces the other,
		// and getMethods gives no fixed order.
		for (Method m : clazz.getMethods()) {
			if (!Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
				methods.put(m.getName(), new MethodInfo(m));
			}
		}
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public Map<String, MethodInfo> getMethods() {
		return methods;
	}
}
