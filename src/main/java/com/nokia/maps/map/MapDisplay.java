/*
 * Abstract map view that subclasses implement. It keeps the listener that is told of content
 * changes and paints the map and then the watermark. It also declares operations for navigation,
 * coordinate conversion, map objects, overlays, base maps, components and the tile cache.
 * ButtonBar and ZoomControl drive it through getZoomLevel, getMaxZoomLevel, setZoomLevel and pan.
 */
package com.nokia.maps.map;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import app.copyright.MapViewport;

/**
 * A map view: its centre and zoom, the base map and overlays it draws, the map objects and the
 * components shown over it. MapFactory creates it.
 */
public abstract class MapDisplay {

    /** Tile resolution picked from the device's memory and screen size. */
    public static final int MAP_RESOLUTION_AUTO = -1;
    /**
     * Fixed tile sizes in pixels, the alternatives to MAP_RESOLUTION_AUTO.
     */
    public static final int MAP_RESOLUTION_128_x_128 = 128;
    public static final int MAP_RESOLUTION_256_x_256 = 256;

    /** Base map types for setBaseMapType(int). */
    public static final int NORMAL = 0;
    public static final int TERRAIN = 1;
    public static final int SATELLITE = 2;
    public static final int HYBRID = 3;
    public static final int TRANSIT = 4;

    /**
     * Told when the map content changes or fails to load.
     */
    protected MapListener mapListener;

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setMapListener(MapListener listener) {
        this.mapListener = listener;
    }

    /**
     * Reads a static field, so every display reports the same maximum. ButtonBar and ZoomControl
     * check it before calling setZoomLevel.
     */
    public int getMaxZoomLevel() {
        return MapViewport.maxZoom;
    }

    /**
     * Draws the map, then the copyright text over it.
     */
    public void paint(Graphics g) {
        // The watermark is painted last, so map tiles never cover it.
        renderMap(g);
        renderWatermark(g);
    }

    public abstract void renderMap(Graphics g);

    public abstract void renderWatermark(Graphics g);

    public abstract void drag(Point from, Point to);

    /**
     * drag and pan take a start and an end pixel. ZoomControl pans from the view centre to a point
     * a quarter of the view away.
     */
    public abstract void pan(Point from, Point to);

    /**
     * Takes a double while getZoomLevel returns an int; the callers here pass whole levels and 0,
     * 0 as the pivot.
     */
    public abstract void setZoomLevel(double zoomLevel, int pivotX, int pivotY) throws IllegalArgumentException;

    public abstract int getZoomLevel();

    public abstract void zoomTo(GeoBoundingBox bbox, boolean fill);

    /**
     * geoToPixel and pixelToGeo convert between geographical coordinates and view pixels.
     */
    public abstract Point geoToPixel(GeoCoordinate pos);

    public abstract GeoCoordinate pixelToGeo(Point pixel);

    public abstract void setCenter(GeoCoordinate center);

    public abstract GeoCoordinate getCenter();

    public abstract GeoBoundingBox getBoundingBox();

    /**
     * getState and setState save and restore the view as a MapDisplayState.
     */
    public abstract MapDisplayState getState();

    public abstract void setState(MapDisplayState state);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getResolution();

    public abstract void addMapObject(MapObject mo) throws IllegalArgumentException;

    public abstract void removeMapObject(MapObject mo);

    public abstract void removeAllMapObjects();

    public abstract MapObject[] getAllMapObjects();

    public abstract MapObject getObjectAt(Point pos);

    public abstract MapObject[] getObjectsAt(Point pos);

    public abstract MapObject[] getObjectsWithin(Point topLeft, Point bottomRight);

    /**
     * Overlays are MapProviders added on top of the base map.
     */
    public abstract void addMapOverlay(MapProvider mapProvider);

    public abstract void removeMapOverlay(MapProvider mapOverlay);

    public abstract MapProvider[] getAllMapOverlays();

    public abstract MapProvider[] getAvailableMapOverlays();

    /**
     * Answers through the MapSchemeListener, with the providers or an error;
     * cancelGetAvailableBaseMaps stops a pending request.
     */
    public abstract void getAvailableBaseMaps(MapSchemeListener listener);

    public abstract void cancelGetAvailableBaseMaps();

    /**
     * Chooses the base map by one of the type constants, or by provider in the overload below.
     */
    public abstract void setBaseMapType(int baseMapScheme);

    public abstract void setBaseMapType(MapProvider baseMapProvider);

    public abstract MapProvider getBaseMap();

    public abstract void addMapComponent(MapComponent mapComp);

    public abstract void removeMapComponent(MapComponent mapComp);

    public abstract MapComponent[] getAllMapComponents();

    public abstract MapComponent getMapComponent(String id);

    /**
     * The cache can be set, cleared, reset with new limits or disabled.
     */
    public abstract void setCache(String path, int maxAge, int maxSize) throws IOException;

    public abstract void clearCache();

    public abstract int getNumberOfCachedObjects();

    public abstract int getCurrentFreePercentage();

    public abstract void resetCache(int maxAge, int maxSize);

    public abstract void disableCache();

    public abstract void reconnect();
}
