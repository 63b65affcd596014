package app.copyright;

import com.nokia.maps.core.WeakReferenceCache;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * An implementation of the WeakReferenceCache class that uses
 * the built-in capabilities of the java.lang.ref class to implement
 * a weak reference into the cache.
 */
public final class WeakCache
	extends WeakReferenceCache {

	/**
	 * The Map in which the cached elements are stored.
	 */
	private final Hashtable map;

	/**
	 * Constructor for the cache. Creates the map of references.
	 */
	public WeakCache() {
		map = new Hashtable();
	}

	/**
	 * Returns null both for absent keys and for values already collected. Collected entries stay
	 * in the map and still count in size(). A null key throws NullPointerException from Hashtable.
	 */
	public final Object get(Object key) {
		WeakReference wr = (WeakReference) map.get(key);
		return (wr != null) ? wr.get() : null;
	}

	public final void put(Object key, Object value) {
		synchronized (map) {
			if ((key != null)) {
				// A null value removes the key, and a null key is ignored.
				if ((value != null)) {
					map.put(key, new WeakReference(value));
				} else {
					map.remove(key);
				}
			}

		}
	}

	public final void remove(Object key) {
		if (key != null) {
			map.remove(key);
		}
	}

	public final boolean containsKey(Object key) {
		return (key != null) ? map.containsKey(key) : false;
	}

	public final int size() {
		return map.size();
	}

	public final void clear() {
		map.clear();
	}

}
