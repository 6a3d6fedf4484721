/*
 * Finds and calls a public one-argument method by name at run time, so a selector can be stored,
 * compared and hashed by its name alone.
 */
package com.britera.objc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Names a public one-argument method; invoke calls that method of a target with one argument.
 */
public class NSSelector {

	private final String name;

	public NSSelector(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public Object invoke(Object target, Object argument) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// getMethods lists public methods, inherited ones included; the first whose name matches,
		// takes one parameter and accepts the argument's runtime type is called, and a null
		// argument matches any one-parameter method of that name.
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == 1
					&& (argument == null || method.getParameterTypes()[0].isInstance(argument))) {
				return method.invoke(target, argument);
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name);
	}

	/**
	 * Equality on the name alone keeps equals consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof NSSelector && ((NSSelector) obj).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
