package app.copyright;

import com.nokia.maps.map.Point;

/**
 * Represents a rectangular area in world coordinates.
 * x/y=0/0 lies in the north-western corner of the world,
 * coordinate axes point in east/south direction.
 */
public final class TileRect
{
    /**
     * Coordinates are world pixels. If max x lies left of min x, the ends are swapped and the
     * width is made positive.
     */
    public TileRect(final Point min, final Point max, final int worldsize)
    {
        /**
         * Have to handle the wacky case here - where a viewable area
         * can be the coords of wraparound.
         */
        int width = max.getX() - min.getX();
        minX = min.getX();
        minY  = min.getY();

        // Wrap-around at the International Dateline.
        if (width < 0) {
            minX = max.getX();
            width = -width;
        }
        int height = (max.getY() - min.getY());

        if (height < 0) {
            // Throws only for a negative height; equal y values are allowed.
            throw new RuntimeException("Sorry. Regions cannot overlap poles.");
        }
        setWrappedExtent(width, height, worldsize);
    }

    public final void setWrappedExtent(final int width, final int height, final int worldsize)
    {
        /* If the rectangle is outside the Wrapped bounds.
         */
        if (minX + width > worldsize) {
            // Wrap the region around.
            maxX = width - (worldsize - minX);
        } else {
            maxX = minX + width;
        }
        if (minY + height > worldsize) {
            // Height never wraps; maxY clamps to worldsize.
            maxY = worldsize;
        } else {
            maxY = minY + height;
        }
    }

    public TileRect(final TileRect src)
    {
        minX = src.minX;
        minY = src.minY;
        maxX = src.maxX;
        maxY = src.maxY;
    }

    public TileRect(int x0, int y0, int x1, int y1)
    {
        minX = x0;
        minY = y0;
        maxX = x1;
        maxY = y1;
    }

    public TileRect() {}

    public final boolean containsCoords(int tx, int ty)
    {
        boolean inX = false;
        boolean inY = false;
        if (minX <= maxX) // not crossing the International dateline
        {
            if (tx >= minX && tx <= maxX) {
                inX = true;
            }
        } else {
            if (tx >= minX || tx <= maxX) {
                inX = true;
            }
        }

        // Every edge is inclusive.
        if (ty >= minY && ty <= maxY) {
            inY = true;
        }

        return inX && inY;
    }

    public final boolean intersects(final TileRect rect)
    {
        // True when either rect holds a corner of the other.
        if (containsCoords(rect.minX, rect.minY)
                || containsCoords(rect.maxX, rect.maxY)
                || containsCoords(rect.minX, rect.maxY)
                || containsCoords(rect.maxX, rect.minY)) {
            return true;
        }
        if (rect.containsCoords(minX, minY)
                || rect.containsCoords(maxX, maxY)
                || rect.containsCoords(minX, maxY)
                || rect.containsCoords(maxX, minY)) {
            return true;
        }
        return false;
    }

    public final boolean containsPoint(final Point point)
    {
        return containsCoords(point.getX(), point.getY());
    }

    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
}
