package com.britera.objc;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification's user info: a copy of the map it was posted with.
 */
public class NSDictionary extends HashMap<Object, Object> {

	public NSDictionary(Map<?, ?> map) {
		super(map);
	}
}
