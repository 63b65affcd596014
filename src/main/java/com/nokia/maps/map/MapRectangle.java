package com.nokia.maps.map;

/**
 * A rectangle map object.
 */
public interface MapRectangle extends MapObject {
}
