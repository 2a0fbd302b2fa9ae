/*
 * Carries a request's string arguments plus a map of named values that is created on the first
 * put. get returns null both for a missing key and before anything has been put, so callers cannot
 * tell either case from a stored null.
 */
package com.bradavia.request;

import com.bradavia.constants.TalentConstants;
import com.bradavia.talentexception.TalentException;

import java.util.HashMap;

public class Params {
	private HashMap<String, Object> values;
	private String[] arguments;

	public Params(String... arguments) throws TalentException {
		super();
		try {
			// A null array fails at getClass and is rethrown as a TalentException with
			// CC_NOTIFICATIONEX_UNKNOWN_ERROR.
			this.arguments = !String[].class.equals(arguments.getClass()) ? new String[0]
					: arguments;
		} catch (Exception e) {
			if (e instanceof TalentException) {
				throw (TalentException) e;
			} else {
				throw new TalentException(
						TalentConstants.CC_NOTIFICATIONEX_UNKNOWN_ERROR
								.getCode(), "Unexpected error "
								+ e.getMessage());
			}
		}
	}

	public Object get(String key) {
		return values != null ? values.get(key) : null;
	}
	
	public void put(String key, Object obj) {
		if(values == null) {
			values = new HashMap<String, Object>();
		}
		values.put(key, obj);
	}

	public void setArguments(String[] arguments) {
		this.arguments = arguments;
	}

	public String[] getArguments() {
		return arguments;
	}

	public HashMap<String, Object> getValues() {
		// Null until the first put.
		return values;
	}

}
