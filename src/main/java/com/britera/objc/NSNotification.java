/*
 * Holds a notification's name, sender object and optional user-info map; when showStack is true at
 * construction, it also keeps a RuntimeException marking where the notification was created.
 */
package com.britera.objc;

import java.util.Map;

public class NSNotification {

	/**
	 * Read only in constructors, so changing it affects only notifications created afterwards.
	 */
	public static boolean showStack;
	protected String name;
	protected Object object;
	protected Map userInfo;
	private Throwable stackTrace;

	public NSNotification() {
		if (showStack)
			stackTrace = new RuntimeException();
	}

	public NSNotification(String name, Object object) {
		if (showStack)
			stackTrace = new RuntimeException();
		this.name = name;
		this.object = object;
	}

	public NSNotification(String name, Object object, Map userInfo) {
		if (showStack)
			stackTrace = new RuntimeException();
		this.name = name;
		this.object = object;
		this.userInfo = userInfo;
	}

	public String name() {
		return name;
	}

	public Object object() {
		return object;
	}

	public NSDictionary userInfo() {
		// Builds a new NSDictionary on each call, or returns null when no map was given.
		return userInfo != null ? new NSDictionary(userInfo) : null;
	}

	public Map userInfoMap() {
		return userInfo;
	}

	public Throwable stackTrace() {
		return stackTrace;
	}

	@Override
	public String toString() { return name() + " " + object(); }
}
