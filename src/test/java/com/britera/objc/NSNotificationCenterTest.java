/*
 * Tests NSNotificationCenter's matching and delivery: a null name or object in a registration
 * matches any value in that slot, user info reaches the observer as a map, removal can target one
 * name or every registration, and an observer whose selector names no method does not stop
 * delivery to the others. Delivery goes through NSSelector, so observer methods must be public and
 * take one NSNotification.
 */
package com.britera.objc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class NSNotificationCenterTest {

	/**
	 * Public, as is note, so NSSelector finds the method through getMethods.
	 */
	public static class Observer {
		final List<String> seen = new ArrayList<String>();

		public void note(NSNotification n) {
			seen.add(n.name() + ":" + n.object());
		}
	}

	/**
	 * JUnit makes a new test instance per test method, so each test starts with an empty center.
	 */
	private final NSNotificationCenter center = new NSNotificationCenter();

	@Test
	public void deliversByNameAndObjectWithNullMatchingAny() {
		Observer byName = new Observer(), byObject = new Observer(), byBoth = new Observer(), any = new Observer();
		center.addObserver(byName, new NSSelector("note"), "a", null);
		center.addObserver(byObject, new NSSelector("note"), null, "x");
		center.addObserver(byBoth, new NSSelector("note"), "a", "x");
		center.addObserver(any, new NSSelector("note"), null, null);

		center.postNotification("a", "x");
		center.postNotification("a", "y");
		center.postNotification("b", "x");
		// A null object matches only registrations with a null object, so only any sees "b:null".
		center.postNotification("b", null);

		assertEquals(List.of("a:x", "a:y"), byName.seen);
		assertEquals(List.of("a:x", "b:x"), byObject.seen);
		assertEquals(List.of("a:x"), byBoth.seen);
		assertEquals(List.of("a:x", "a:y", "b:x", "b:null"), any.seen);
	}

	@Test
	public void userInfoTravelsAsAMap() {
		final List<Object> got = new ArrayList<Object>();
		Object observer = new Object() {
			@SuppressWarnings("unused")
			public void info(NSNotification n) {
				got.add(n.userInfo().get("k"));
			}
		};
		center.addObserver(observer, new NSSelector("info"), "n", null);
		center.postNotification("n", null, Collections.singletonMap("k", "v"));
		assertEquals(List.of("v"), got);
	}

	@Test
	public void removalDropsAllOrOnlyTheMatchingRegistrations() {
		Observer o = new Observer();
		center.addObserver(o, new NSSelector("note"), "a", null);
		center.addObserver(o, new NSSelector("note"), "b", null);
		// Removes only the registration for name "a"; the one for "b" stays.
		center.removeObserver(o, "a", null);
		center.postNotification("a", null);
		center.postNotification("b", null);
		assertEquals(List.of("b:null"), o.seen);

		center.removeObserver(o);
		center.postNotification("b", null);
		// After removing every registration the count stays at 1, the earlier "b:null".
		assertEquals(1, o.seen.size());
	}

	@Test
	public void aFailingObserverDoesNotStopTheOthers() {
		Observer o = new Observer();
		// Object has no public method named missing, so delivering to this registration fails.
		center.addObserver(new Object(), new NSSelector("missing"), "a", null);
		center.addObserver(o, new NSSelector("note"), "a", null);
		center.postNotification("a", null);
		assertEquals(1, o.seen.size());
	}
}
