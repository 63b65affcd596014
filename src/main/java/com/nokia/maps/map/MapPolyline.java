package com.nokia.maps.map;

/**
 * A polyline map object.
 */
public interface MapPolyline extends MapObject {
}
