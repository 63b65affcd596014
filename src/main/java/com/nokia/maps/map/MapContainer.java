/*
 * Map object that holds other map objects and can remove them again.
 */
package com.nokia.maps.map;

/**
 * A map object that groups other map objects.
 */
public interface MapContainer extends MapObject {

    /**
     * May refuse an object by throwing IllegalArgumentException.
     */
    void addMapObject(MapObject mapObject) throws IllegalArgumentException;

    void removeMapObject(MapObject mapObject);
}
