/*
 * Wraps a raw map as a HashMap, copying its entries when built, so later changes to the source map
 * do not show here.
 */
package com.britera.objc;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification's user info: a copy of the map it was posted with.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NSDictionary extends HashMap {

	public NSDictionary(Map map) {
		super(map);
	}
}
