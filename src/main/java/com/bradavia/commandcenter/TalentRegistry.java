/*
 * Resolves a fixed list of module implementation class names into loaded classes and hands out one
 * lazily created instance per class. init must run before getClasses returns anything, and each
 * call rebuilds the list from scratch. createInstance does not depend on init. It caches by Class
 * object, so it works for any class that has an accessible no-argument constructor.
 */
package com.bradavia.commandcenter;

import com.bradavia.talentexception.TalentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module implementations that commands reach, and the package of their interceptors. An
 * implementation whose module is not in the build is skipped.
 */
public class TalentRegistry {

	/**
	 * Created when the class loads, so getInstance always returns the same non-null registry.
	 */
	private static final TalentRegistry INSTANCE = new TalentRegistry();

	private static final String INTERCEPTOR_PACKAGE = "com.ixsatix.olsdk.interceptors";

	private static final String[] MODULE_IMPLS = {
			"com.ixsatix.olsdk.module.impl.TGPaymentModuleImpl",
			"com.ixsatix.olsdk.module.impl.TGCenterModuleImpl",
			"com.ixsatix.olsdk.module.impl.TGDashboardModuleImpl",
			"com.ixsatix.olsdk.module.impl.TGAcquisitionModuleImpl",
			"com.ixsatix.tgamesdkloginpw.module.impl.TGAccountModuleImpl",
			"com.ixsatix.tgamesdkloginfacebook.module.impl.ITGAccountFbModuleImpl",
			"com.ixsatix.tgamesdkloginfacebook.module.impl.TGSocialModuleImpl" };

	private final List<Class> classes = new ArrayList<Class>();

	private final Map<Class, Object> instances = new HashMap<Class, Object>();

	public static TalentRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void init() throws TalentException {
		// Clearing first keeps a repeated init from adding each class twice. Classes that are not
		// on the classpath are only logged, so the list keeps the array's order minus the missing
		// ones.
		classes.clear();
		for (String name : MODULE_IMPLS) {
			try {
				classes.add(Class.forName(name));
			} catch (ClassNotFoundException e) {
				System.out.println("TalentRegistry: module not present " + name);
			}
		}
	}

	public Collection<Class> getClasses() {
		// Returns the list itself, not a copy, so a later init changes what earlier callers hold.
		return classes;
	}

	/** One instance per implementation, made on first use. */
	public synchronized Object createInstance(Class clazz) throws TalentException {
		Object instance = instances.get(clazz);
		if (instance == null) {
			try {
				// If construction fails, nothing is stored, so the next call for the same class
				// tries again. The failure is reported with code 9002.
				instance = clazz.newInstance();
			} catch (Exception e) {
				throw new TalentException(com.bradavia.constants.TalentConstants.CC_COMMAND_HASNT_STARTUP.getCode(),
						"Cannot create " + clazz.getName(), e);
			}
			instances.put(clazz, instance);
		}
		return instance;
	}

	public String getPackageName() {
		return INTERCEPTOR_PACKAGE;
	}
}
