/*
 * Routes posted notifications to observer and selector pairs registered under a name and object,
 * where a null name or object given to addObserver acts as a wildcard. Registrations live in a
 * hashtable keyed by weak compound keys. When a key's object is collected, the key is enqueued and
 * purged on the next add or post. Posting gathers matches under the lock and then invokes the
 * selectors outside it, so callbacks can change registrations without disturbing the iteration.
 */
package com.britera.objc;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Delivers notifications to the observers registered for their name and object. Observers and
 * objects are held weakly; a null name or object given to addObserver matches any.
 */
public class NSNotificationCenter extends Object {

  private static NSNotificationCenter defaultCenter;

  private Hashtable<CompoundKey, List<CompoundValue>> observers;

  private ReferenceQueue<Object> keyQueue;

  /**
   * Substituted for a null name or object so that wildcard keys still hold a referent and a hash.
   * Because this static field keeps it strongly reachable, wildcard keys are never cleared.
   */
  public static final Object NullMarker = new Object();

  public NSNotificationCenter() {
    observers = new Hashtable<CompoundKey, List<CompoundValue>>();
    keyQueue = new ReferenceQueue<Object>();
  }

  public static NSNotificationCenter defaultCenter() {
    synchronized (NSNotificationCenter.class) {
      if (defaultCenter == null)
        defaultCenter = new NSNotificationCenter();
      return defaultCenter;
    }
  }

  public void addObserver(Object observer, NSSelector selector, String name, Object object) {
    synchronized (this) {
      processKeyQueue();
      // The key is tied to keyQueue, so it is enqueued once its object is collected and is then
      // dropped by processKeyQueue.
      CompoundKey key = new CompoundKey(name, object, keyQueue);
      List<CompoundValue> values = observers.get(key);
      if (values == null) {
        values = new LinkedList<CompoundValue>();
        observers.put(key, values);
      }
      CompoundValue value = new CompoundValue(observer, selector);
      // Adding the same observer with an equal selector a second time is ignored, because
      // CompoundValue compares observers by identity.
      if (!values.contains(value))
        values.add(value);
    }
  }

  public void postNotification(NSNotification notification) {
    List<CompoundValue> targets = new LinkedList<CompoundValue>();
    Object name = notification.name();
    Object object = notification.object();
    synchronized (this) {
      processKeyQueue();
      // For a notification ("A", o), this looks up registrations for ("A", o), ("A", any), (any,
      // o) and (any, any) in turn.
      Object[][] keys = { { name, object }, { name, null }, { null, object }, { null, null } };
      for (int i = 0; i < keys.length; i++) {
        // Lookup keys are built without a queue. They still match stored keys, because the
        // notification holds the name and object strongly during the lookup.
        List<CompoundValue> values = observers.get(new CompoundKey(keys[i][0], keys[i][1]));
        if (values != null)
          for (CompoundValue value : values)
            if (!targets.contains(value))
              targets.add(value);
      }
    }
    for (Iterator<CompoundValue> it = targets.iterator(); it.hasNext();) {
      CompoundValue value = it.next();
      Object observer = value.get();
      // The observer may have been collected after the snapshot was taken; such entries are
      // skipped.
      if (observer == null)
        continue;
      try {
        value.selector().invoke(observer, notification);
      } catch (Exception e) {
        // An exception from one observer is printed and does not stop delivery to the remaining
        // targets.
        e.printStackTrace();
      }
    }
  }

  public void postNotification(String name, Object obj) {
    postNotification(new NSNotification(name, obj));
  }

  public void postNotification(String name, Object obj, Map userInfo) {
    postNotification(new NSNotification(name, obj, userInfo));
  }

  public void removeObserver(Object observer) {
    synchronized (this) {
      // This iterates over a copy of the key set, because removeValues may remove keys from
      // observers during the loop.
      for (Iterator<CompoundKey> it = new LinkedList<CompoundKey>(observers.keySet()).iterator(); it.hasNext();)
        removeValues(it.next(), observer);
    }
  }

  public void removeObserver(Object observer, String name, Object object) {
    synchronized (this) {
      for (Iterator it = matchingKeys(name, object).iterator(); it.hasNext();)
        removeValues((CompoundKey) it.next(), observer);
    }
  }

  List matchingKeys(String name, Object object) {
    List keys = new LinkedList();
    for (Iterator<CompoundKey> it = observers.keySet().iterator(); it.hasNext();) {
      CompoundKey key = it.next();
      // Here a null name or object means "any" as a filter. A non-null name never matches a
      // wildcard registration, whose stored name is NullMarker. This method takes no lock itself
      // and relies on its caller holding one.
      if ((name == null || name.equals(key.name())) && (object == null || object == key.get()))
        keys.add(key);
    }
    return keys;
  }

  void removeObserver(Object observer, Object name) {
    removeObserver(observer, (String) name, null);
  }

  private void removeValues(CompoundKey key, Object observer) {
    List<CompoundValue> values = observers.get(key);
    if (values == null)
      return;
    for (Iterator<CompoundValue> it = values.iterator(); it.hasNext();) {
      Object held = it.next().get();
      // Entries whose observer was already collected are removed along the way.
      if (held == null || held == observer)
        it.remove();
    }
    if (values.isEmpty())
      observers.remove(key);
  }

  private void processKeyQueue() {
    Reference<?> cleared;
    // A cleared key's get() returns null, so only the identity check in equals lets remove find
    // it, using the hash cached at construction.
    while ((cleared = keyQueue.poll()) != null)
      observers.remove(cleared);
  }

  private static class CompoundKey extends WeakReference<Object> {
    private Object name;

    private int hashCode;

    public CompoundKey(Object name, Object object) {
      this(name, object, null);
    }

    public CompoundKey(Object name, Object object, ReferenceQueue<Object> queue) {
      super(object == null ? NullMarker : object, queue);
      this.name = name == null ? NullMarker : name;
      // The hash is computed once, so it stays the same after the referent is cleared and the key
      // can still be located.
      this.hashCode = this.name.hashCode() ^ System.identityHashCode(get());
    }

    public Object name() {
      return name;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this)
        return true;
      if (!(obj instanceof CompoundKey))
        return false;
      CompoundKey other = (CompoundKey) obj;
      Object object = get();
      // Two distinct keys whose referents have both been cleared are never equal.
      return object != null && object == other.get() && name.equals(other.name);
    }

    @Override
    public String toString() {
      return name + " " + get();
    }
  }

  private static class CompoundValue extends WeakReference<Object> {
    private int hashCode;

    private NSSelector selector;

    public CompoundValue(Object observer, NSSelector selector) {
      super(observer);
      this.selector = selector;
      // Values have no queue, so a collected observer's entry stays in place until removeValues
      // prunes it; postNotification skips it.
      this.hashCode = System.identityHashCode(observer) ^ selector.hashCode();
    }

    public NSSelector selector() {
      return selector;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof CompoundValue))
        return false;
      CompoundValue other = (CompoundValue) obj;
      Object observer = get();
      return observer != null && observer == other.get() && selector.equals(other.selector);
    }

    @Override
    public String toString() {
      return get() + " " + selector;
    }
  }
}
