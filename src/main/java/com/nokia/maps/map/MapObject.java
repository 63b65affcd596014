/*
 * Common contract of map objects: drawing order, a visibility switch and the geographical box the
 * object covers.
 */
package com.nokia.maps.map;

import com.nokia.maps.common.GeoBoundingBox;

/**
 * An object drawn on the map, created by MapFactory and added to a MapDisplay or MapContainer.
 */
public interface MapObject {

    /**
     * Objects with a higher z-index are drawn over those with a lower one.
     */
    int getzIndex();

    void setVisible(boolean visible);

    GeoBoundingBox getBoundingBox();
}
