package com.nokia.maps.map;

/**
 * A polygon map object.
 */
public interface MapPolygon extends MapObject {
}
