package app.copyright;

import java.util.Enumeration;
import java.util.Vector;

public final class WrappingViewport extends MapViewport
{
    public WrappingViewport(int tileSize)
    {
        super(tileSize);
    }

    /**
     * Method to get a list of all tiles and their sort distance from
     * the centre of the screen. 
     *
     * @param visibleTiles receives the visible tiles; it is cleared first.
     */
    public final void collectVisibleTiles(final Vector visibleTiles)
    {
        visibleTiles.setSize(0);

        final TileRect area = getViewport();
        final TileRect clip = getClipRect();

        // Column and row of the tile under the top-left corner of the view.
        final int startX = (area.minX / tileSize);
        final int startY = (area.minY / tileSize);

        // Pixel offset into that first tile; it is added to the span so a partial tile at the far
        // end is counted.
        final int offX = area.minX % tileSize;
        final int offY = area.minY % tileSize;

        // For example, clip width 240, offX 100 and tileSize 256 give (240+100)/256+1 = 2 columns.
        final int numX = (clip.maxX - clip.minX + offX) / tileSize + 1;
        final int numY = (clip.maxY - clip.minY + offY) / tileSize + 1;

        // Counts tiles per side, not pixels, unlike the inherited worldSize.
        final int tilesPerSide  = 1 << zoom;

        for (int ry = 0; ry < numY; ry++) {
            for (int rx = 0; rx < numX; rx++) {
                int tx = rx + startX;

                // Columns past the right edge wrap to the start of the world.
                if (tx >= tilesPerSide) {
                    tx %= tilesPerSide;
                }

                int ty = ry + startY;

                if (ty < 0 || ty >= tilesPerSide) {
                    // Skip tiles beyond the poles.
                    continue;
                }

                // Count the tiles with the same position already collected.
                int sameTileCount = 0;
                // Wrapping can yield the same tile more than once; the count numbers each copy.
                final Enumeration existing = visibleTiles.elements();
                while (existing.hasMoreElements()) {
                    final Tile other = (Tile) existing.nextElement();
                    if (other.x == tx && other.y == ty
                            && other.zoom == zoom) {
                        sameTileCount++;
                    }
                }

                final int screenX = rx * tileSize + clip.minX - offX;
                final int screenY = ry * tileSize + clip.minY - offY;

                // Create the tile which we think is wanted.
                final Tile wanted = new Tile(screenX, screenY, tx, ty, zoom,
                        sameTileCount);

                final int tileCenterX = screenX + tileSize / 2;
                final int tileCenterY = screenY + tileSize / 2;

                final int screenCenterX = (clip.maxX - clip.minX) / 2;
                final int screenCenterY = (clip.maxY - clip.minY)/ 2;

                // Set the distance from the center of the screen, but note this
                // is the square of the distance and not the real distance.
                final int dx = tileCenterX - screenCenterX;
                final int dy = tileCenterY - screenCenterY;

                // Widened to long before squaring so that large offsets do not overflow an int.
                wanted.distance = ((long)dx * (long) dx) + ((long)dy * (long)dy);

                visibleTiles.addElement(wanted);
            }
        }
    }

    public final synchronized void pan(final int dx, final int dy)
    {
        // One shift of worldSize brings the view center back into 0..worldSize for moves smaller
        // than a world width.
        offsetX += dx;
        offsetY += dy;
        if ((offsetX + viewWidth/2) > worldSize) {
            offsetX -= worldSize;
        } else if (offsetX < -viewWidth / 2) {
            offsetX += worldSize;
        }
        // The base class then reverts dy if the center crossed a pole edge.
        super.pan(dx, dy);
    }
}
