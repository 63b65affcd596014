package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.map.MapMarker;
import com.nokia.maps.map.Point;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MapMarkerImpl extends MapObjectBase implements MapMarker
{
    private Image icon;

    /**
     * Position of the icon relative to the TilePoint.
     */
    private TileWindow position;

    /**
     * @param icon the icon to use for displaying the MapMarker
     * @param context the MapObjectListener of the MapView
     */
    public MapMarkerImpl(final GeoCoordinate coord, final Image icon,
            final MapObjectListener context)
    {
        super(context);
        this.icon = icon;
        selectable = true;

        // The default anchor is the icon center; icon must be non-null because its size is read
        // here.
        position = new TileWindow(coord, new Point(icon.getWidth()/2, icon.getHeight()/2), icon.getWidth(), icon.getHeight());

        // A zero-size box at the coordinate; hitTest uses the icon's pixel window instead.
        boundingBox = new GeoBoundingBox(coord);
    }

    public final GeoCoordinate getCoordinate()
    {
        return position.anchor.toCoordinate();
    }

    public final void setCoordinate(final GeoCoordinate coord)
    {
        position.setCoordinate(coord);
        boundingBox = new GeoBoundingBox(coord);
        context.onObjectChanged(this);
    }

    public final Point getAnchor()
    {
        return position.origin;
    }

    /**
     * Sets the anchor point of the MapMarker. The anchor point indicates the where the geo coordinate of the MapMarker is located.
     * @param newanchor
     */
    public final void setAnchor(Point newanchor)
    {
        position.setOrigin(newanchor);
        context.onObjectChanged(this);
    }

    public final void hitTest(TileRect wrappedWindow, Vector hits, int zoom)
    {
        // Tests the icon's pixel window at this zoom, so any overlap with the icon counts as a
        // hit.
        if (wrappedWindow.intersects(position.windowAt(zoom))) {
            hits.addElement(this);
        }
    }

    public final void setVisible(boolean p)
    {
        if (isVisible() != p) {
            super.setVisible(p);
            context.onObjectChanged(this);
        }
    }

    public final void draw(final DrawingCanvas c, final Vector hits)
    {
        if (collectHit(hits)) {
            c.setColor(0);
            final TileRect screenpos = position.windowAt(c.zoom);

            final int xorigin = c.originX;
            final int yorigin = c.originY;

            final int xoff = screenpos.minX - xorigin;
            final int yoff = screenpos.minY - yorigin;

            c.drawImage(icon, xoff, yoff);

            // A second copy one world width to the left covers an icon that straddles the
            // dateline.
            if (position.wrapsAround(c.zoom)) {
                // Draw sprite again but on the left side.
                final int xoff2 = xoff - c.getWorldWidth();
                c.drawImage(icon, xoff2, yoff);
            }
            c.finish();
        }
    }
}
