/*
 * Hands out map components as a fresh array, copied from the shared vector while holding lock.
 */
package app.copyright;

import com.nokia.maps.map.MapComponent;

import java.util.Vector;

public final class ComponentProvider {
    
    final Object lock;
    final Vector components;
    
    public ComponentProvider() {
        components = new Vector();
        lock = new Object();
    }
    
    public final MapComponent[] getComponents() {
        MapComponent[] c;
        // Sizing and copying under one lock keeps the two consistent.
        synchronized(lock) {
            c = new MapComponent[components.size()];
            components.copyInto(c);
        }
        return c;
    }
}
