package com.nokia.maps.map;

import com.nokia.maps.common.GeoCoordinate;

/**
 * This class represents a subset of map properties: the center and the zoom level.
 * 
 */
public class MapDisplayState
{

    private GeoCoordinate center;
    private double zoomLevel;

    /**
     * Gives the state of the MapDisplay.
     *
     * @param center        The map center
     * @param zoomLevel     The zoom level
     */
    public MapDisplayState(GeoCoordinate center, double zoomLevel)
    {
        // Both values are kept as given, with no check; null is accepted. The class has no
        // setters, so they never change after this.
        this.center = center;
        this.zoomLevel = zoomLevel;
    }

    /**
     * Getter for the center property.
     *
     * @return Current center GeoCoordinate
     */
    public GeoCoordinate getCenter()
    {
        return center;
    }

    /**
     * Getter for the zoomLevel property.
     *
     * @return Current map's zoom level
     */
    public double getZoomLevel()
    {
        return zoomLevel;
    }
}
