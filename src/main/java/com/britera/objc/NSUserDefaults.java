/*
 * Keeps one shared instance whose setter writes each key and value into the JVM's system
 * properties, visible to the whole process.
 */
package com.britera.objc;

/**
 * The user's settings, kept in the system properties where readers look them up.
 */
public class NSUserDefaults {

	private static final NSUserDefaults defaults = new NSUserDefaults();

	public static NSUserDefaults defaultUserDefaults() {
		return defaults;
	}

	public void setStringForKey(String key, String value) {
		System.getProperties().setProperty(key, value);
	}
}
