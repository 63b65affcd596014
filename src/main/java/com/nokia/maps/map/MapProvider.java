/*
 * Contract for a tile source. Subclasses name themselves, say which tile indices exist at a zoom,
 * fetch raw tile bytes for x, y and zoom, and decode bytes into an image. The base class holds the
 * fixed tile size and the cache lifetime.
 */
package com.nokia.maps.map;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A source of map tiles: the base map, an overlay, or the map object layer.
 */
public abstract class MapProvider {

    private final int resolution;
    private final long validityPeriod;

    /**
     * @param resolution The tile size in pixels.
     * @param validityPeriod How long a fetched tile may be cached, in milliseconds; zero or less
     *        disables caching.
     */
    public MapProvider(int resolution, long validityPeriod) {
        this.resolution = resolution;
        this.validityPeriod = validityPeriod;
    }

    public final int getResolution() {
        return resolution;
    }

    public final long getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * The name also keys the tile cache.
     */
    public abstract String getName();

    /**
     * Lets callers skip fetching tiles the source does not have.
     */
    public abstract boolean isTileSupported(int x, int y, int zoom);

    /**
     * Blocking fetch that can be interrupted; decode turns the returned bytes into an image.
     */
    public abstract byte[] get(int x, int y, int zoom) throws IOException, InterruptedException;

    public abstract Image decode(byte[] data);
}
