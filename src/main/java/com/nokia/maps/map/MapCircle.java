package com.nokia.maps.map;

/**
 * A circle map object.
 */
public interface MapCircle extends MapObject {
}
