/*
 * Abstract key-value cache, and both factories build a WeakCache. getImageInstance creates one
 * shared instance on first call and then returns it, while createInstance returns a fresh cache
 * each call, as StringWidthCalculator uses one per font.
 */
package com.nokia.maps.core;

import app.copyright.WeakCache;

public abstract class WeakReferenceCache {

    private static WeakReferenceCache imageInstance;

    public static WeakReferenceCache getImageInstance() {
        if (imageInstance == null) {
            imageInstance = new WeakCache();
        }
        return imageInstance;
    }

    public static WeakReferenceCache createInstance() {
        return new WeakCache();
    }

    public abstract Object get(Object key);

    public abstract void put(Object key, Object obj);

    public abstract void remove(Object key);
    
    public abstract boolean containsKey(Object key);

    public abstract int size();
    
    public abstract void clear();
    
}
