package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.MapMath;
import com.nokia.maps.map.Point;

/**
 * The base class for the map projection/transformation for coordinate systems.
 *
 * This maintains a zoom and offset from internal coordinates (world coordinates)
 * to a canvas coordinate space, using the Mercator Projection.
 */
public abstract class MapViewport
{
    public int viewWidth;
    public int viewHeight;
    public int offsetX;
    public int offsetY;
    /**
     * tileSize and maxZoom are static, so every viewport shares the value set by the last one
     * constructed.
     */
    public static int tileSize;

    /**
     * The width and height of the world in pixels at the current zoom level.
     */
    public int worldSize;
    public int zoom;

    public static int maxZoom;

    public MapViewport(final int tileSize)
    {
        maxZoom = 20;
        this.tileSize = tileSize;
        zoom = 0;
        // At zoom 0 the world is a single tile, so worldSize equals tileSize.
        worldSize = (1 << zoom) * tileSize;
    }

    /**
    * Sets the visible size (in device pixels) of this viewport.
    *
    * @param width         Width of the visible canvas
    * @param height        Height of the visible canvas
    */
    public final void setViewSize(int width, int height)
    {
        viewWidth = width;
        viewHeight = height;
        // Starting from zero offsets, this puts the world center at the view center. For example,
        // world 256 and view 240x320 give offsetX 8 and offsetY -32.
        offsetX -= viewWidth  / 2 - worldSize / 2;
        offsetY -= viewHeight / 2 - worldSize / 2;
}

    /**
     * Convert a GeoCoordinate to screen coordinates.
     * @param coord the actual coordinates to be converted
     * @return a Point object containing the x,y coordinates
     * Wrap around is not taken into account here.
     */
    public final Point geoToScreen(final GeoCoordinate coord)
    {
        Point result = new Point(0,0);
        // Maps the projected range -1..1 to 0..1; y is flipped below because screen y grows
        // southward.
        final double xWorld  = (MapMath.getXFromLongitude(coord.getLongitude())+1) * 0.5;
        final double yWorld  = (MapMath.getYFromLatitude(coord.getLatitude())+1) * 0.5;
        // Computed from zoom, not read from the worldSize field.
        final double worldSize = (1 << zoom) * tileSize;
        result.setX(MapMath.round((xWorld * worldSize)));
        result.setY(MapMath.round(((1-yWorld) * worldSize)));
        // World to screen is a plain offset subtraction; x is not wrapped.
        result.setX(result.getX() - offsetX);
        result.setY(result.getY() - offsetY);
        return result;
    }

    /**
     * @return the geo bounding box enclosing the current display
     */
    public final GeoBoundingBox getVisibleBounds()
    {
        TileRect viewport = getViewport();

        // If the view is as wide as the world, or ends exactly at its right edge, report the full
        // longitude range.
        if (worldSize <= viewport.maxX - viewport.minX
                || worldSize <= viewport.maxX) {
            viewport.maxX = worldSize;
            viewport.minX = 0;
        }

        return new GeoBoundingBox(worldToGeo(viewport.minX, viewport.minY), //top left
                worldToGeo(viewport.maxX, viewport.maxY)); //bottom right
    }

    /**
     * Converts pixel coordinates to world coordinates.
     * @param onScreen
     * @return the world coordinates.
     */
    public final Point toWorldPoint(final Point onScreen)
    {
        return new Point(wrapX(onScreen.getX()),
                clampY(onScreen.getY()));
    }

    private int wrapX(final int screenX)
    {
        // Java % keeps the sign of the dividend, so negatives are corrected below. For example,
        // worldSize 512 and a sum of -10 give 502.
        int result = (offsetX + screenX) % worldSize;

        // Next two lines are for negative offsets.
        if (result < 0) {
            result += worldSize;
        }

        return result;
    }

    private int clampY(final int screenY)
    {
        // Rows clamp to 0..worldSize-1 instead of wrapping, because nothing lies past the poles.
        return Math.min(Math.max(0, offsetY + screenY), worldSize - 1);
    }

    /**
     * Converts pixel coordinates from screen to geo coordinates.
     * @param x screen x in pixels
     * @param y screen y in pixels
     * @return GeoCoordinate
     */
    public final GeoCoordinate pixelToGeo(int x,int y)
    {
        x = wrapX(x);
        y = clampY(y);

        return worldToGeo(x, y);
    }

    private GeoCoordinate worldToGeo(final int x, final int y)
    {
        final double xWorld = x / (double) worldSize;
        // Back to projected range: y 0 maps to +1 (north) and y worldSize maps to -1.
        final double yWorld_projint = 2 * (1 - y / (double) worldSize) - 1;
        return new GeoCoordinate(MapMath.getLatitudeFromY(yWorld_projint),
                MapMath.getLongitudeFromX(2 * xWorld - 1), Float.NaN);
    }

    /**
     * Sets the Geo coordinates of the center of the canvas.
     * @param center  the GeoCoordinates of the center of the canvas
     *
     * Places the center coordinate in the center of the canvas.
     */

    public final synchronized void centerOn(final GeoCoordinate center)
    {
        double x_world = (MapMath.getXFromLongitude(center.getLongitude()) + 1) * 0.5;
        double y_world = (MapMath.getYFromLatitude(center.getLatitude()) + 1) * 0.5;

        // Puts the coordinate at the view center; the cast truncates instead of rounding.
        offsetX = (int) (worldSize * x_world) - viewWidth / 2;
        offsetY = (int) (worldSize * (1 - y_world)) - viewHeight / 2;
    }

   public synchronized void pan(final int dx, final int dy)
   {
       // Reverts a dy already added by a subclass once the view center falls below the bottom of
       // the world or above its top.
       if ((offsetY + viewHeight/2) > worldSize) { // disable translation after bottom of the world
           offsetY -= dy;
           return;
       }
       if (offsetY < -viewHeight/2) { // disable translation after top of the world.
           offsetY -= dy;
       }
   }

    public final TileRect getViewport()
    {
        final TileRect result = new TileRect();
        // minX wraps into 0..worldSize-1, while a negative minY clamps to 0.
        result.minX = offsetX % worldSize;
        result.minY  = offsetY % worldSize;
        if (result.minX < 0) {
            result.minX = worldSize + result.minX;
        }
        if (result.minY < 0) {
            result.minY = 0;
        }
        result.setWrappedExtent(viewWidth, viewHeight, worldSize);
        return result;
    }

    public final TileRect getClipRect()
    {
        final TileRect result = new TileRect();
        result.maxX = viewWidth;
        result.maxY = viewHeight;
        // The clip leaves out screen rows above the world's top and below its bottom.
        if (offsetY < 0) {
            result.minY = -offsetY;
        }
        if ((worldSize - offsetY)< viewHeight) {
            result.maxY = (worldSize - offsetY);
        }
        return result;
    }
}
