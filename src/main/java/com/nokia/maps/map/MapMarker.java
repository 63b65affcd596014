/*
 * Marker contract that exposes only the coordinate it is placed at.
 */
package com.nokia.maps.map;

import com.nokia.maps.common.GeoCoordinate;

/**
 * A marker map object at a geographical coordinate.
 */
public interface MapMarker extends MapObject {

    GeoCoordinate getCoordinate();
}
