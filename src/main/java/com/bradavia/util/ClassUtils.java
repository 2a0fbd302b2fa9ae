/*
 * Derives a module key from an implementation class and tests strings for blankness.
 */
package com.bradavia.util;

import com.bradavia.commandcenter.CommandMarker;

public class ClassUtils {

	/**
	 * The module name of an implementation: the simple name of the interface it implements that
	 * extends CommandMarker (TGAccountModuleImpl gives "ITGAccountModule"). A class without one
	 * gives its own simple name.
	 */
	public static String getKey(Class<?> clazz) {
		// Walks up the superclass chain, so an interface declared on a parent class also counts.
		// Only each class's directly declared interfaces are checked, and the first match wins.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Class<?> i : c.getInterfaces()) {
				// CommandMarker itself is skipped, so a class that implements only CommandMarker
				// falls back to its own simple name.
				if (i != CommandMarker.class && CommandMarker.class.isAssignableFrom(i)) {
					return i.getSimpleName();
				}
			}
		}
		return clazz.getSimpleName();
	}

	public static boolean isEmpty(String str) {
		// A string of only whitespace counts as empty, as does null.
		return str == null || str.trim().length() == 0;
	}
}
