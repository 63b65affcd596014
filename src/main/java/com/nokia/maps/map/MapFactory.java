package com.nokia.maps.map;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.Log;

import javax.microedition.lcdui.Image;

import app.copyright.MapObjectFactory;

/**
 * MapFactory gives functions for creating map objects.
 *
 * MapFactory is used to create the MapDisplay &amp; its map objects such as
 * markers, circles, polylines, polygons, rectangles &amp; MapContainers.
 */
public abstract class MapFactory
{
    /**
     * MapCanvas casts the returned display to DefaultMapDisplay, so an implementation used there
     * must return that class.
     */
    public abstract MapDisplay createMapDisplay();

    /**
     * Generates a MapCircle.
     *
     * @param radius Radius of the Circle
     * @param center Center of the Circle
     * @return MapCircle
     */
    public abstract MapCircle createMapCircle(double radius, GeoCoordinate center);

    /**
     * Generates MapPolyline object with GeoCoordinates and width.
     *
     * @param coordinates The Geo coordinates to create the MapPolyline
     * @param width     The line width
     * @return MapPolyline
     */
    public abstract MapPolyline createMapPolyline(GeoCoordinate[] coordinates, int width);

    /**
     * Generates MapPolyline object with GeoCoordinates.
     *
     * @param coordinates The Geo coordinates to create the MapPolyline
     * @return MapPolyline
     */
    public abstract MapPolyline createMapPolyline(GeoCoordinate[] coordinates);

    /**
     * Generates MapPolygon object with GeoCoordinates.
     *
     * @param coordinates The Geo coordinates to create the MapPolygone
     * @return MapPolygon
     */
    public abstract MapPolygon createMapPolygon(GeoCoordinate[] coordinates);

    /**
     * Generates MapRectangle object with GeoBoundingBox.
     *
     * @param boundingBox The bounding box for the rectangle
     * @return MapRectangle
     */
    public abstract MapRectangle createMapRectangle(GeoBoundingBox boundingBox);

    /**
     * Generates MapMakers object with GeoCoordinates.
     *
     * @param coord The marker's coordinates
     * @param image The marker's icon
     * @return MapMarker
     */
    public abstract MapMarker createMapMarker(GeoCoordinate coord, Image image);

    /**
     * Generates MapStandardMakers object with GeoCoordinates.
     *
     * @param position The poisition of the marker
     * @return MapStandardMarker
     *
     * @see #createStandardMarker(GeoCoordinate, int, String, int)
     */
    public abstract MapStandardMarker createStandardMarker(GeoCoordinate position);

    /**
     * Generates MapStandardMakers object with GeoCoordinates.
     *
     * @param position  The poistion of the marker
     * @param size      The marker's size
     * @param text      The marker's text
     * @param textStyle The marker's text style
     * @return MapStandardMarker
     */
    public abstract MapStandardMarker createStandardMarker(GeoCoordinate position, int size, String text, int textStyle);

    /**
     * Generates MapContainers object.
     *
     * @return A MapContainer
     */
    public abstract MapContainer createMapContainer();

    /**
     * Every call builds a new MapObjectFactory, whatever the provider id; nothing is cached or
     * shared between calls. Width and height give the size of the map display that the factory
     * will create.
     */
    public static MapFactory createMapFactory(int mapProviderID, int width, int height)
    {
        // Logs the arguments before building, so the provider id and size show up in the log even
        // if construction fails.
        Log.log(8, "createMapFactory", mapProviderID, width, height);
        return new MapObjectFactory(mapProviderID, width, height);
    }
}
