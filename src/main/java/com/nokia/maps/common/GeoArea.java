package com.nokia.maps.common;

/**
 * A geographical area, such as a GeoBoundingBox.
 */
public interface GeoArea
{
}
