package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.MapMath;
import com.nokia.maps.map.MapCircle;

import java.util.Vector;

public final class MapCircleImpl extends ColoredMapObject implements MapCircle
{
    private GeoCoordinate center;
    private double radius;

    /**
     * @param context the MapObjectListener of the MapView
     */
    public MapCircleImpl(double r, GeoCoordinate c, MapObjectListener context)
    {
        super(context);
        center = c;
        radius = r;
        updateBounds();
    }

    /**
     * <p>Update the bounding box of the MapCircle. This may be called when the MapCircle's radius or center changes.
     */
    private final void updateBounds()
    {
        // The extreme points at bearings 0, 90, 180 and 270 build the box: north and west form the
        // top-left corner, south and east the bottom-right.
        final GeoCoordinate N = MapMath.getDestinationPoint(center, radius, 0.0);
        final GeoCoordinate E = MapMath.getDestinationPoint(center, radius, 90.0);
        final GeoCoordinate S = MapMath.getDestinationPoint(center, radius, 180.0);
        final GeoCoordinate W = MapMath.getDestinationPoint(center, radius, 270.0);
        boundingBox = new GeoBoundingBox(
                new GeoCoordinate(N.getLatitude(), W.getLongitude(), Float.NaN), //top-left
                new GeoCoordinate(S.getLatitude(), E.getLongitude(), Float.NaN));
    }

    /**
     * <p>Adds this circle to the result if it overlaps the visible window.
     */
    public final void hitTest(final TileRect windowRect, final Vector result,
            final int zoom) {
        // Converts the boundingbox, which is in coordinates,
        // into a rectangle so that the intersects
        // method can be called against it.
        final TilePoint tl = new TilePoint(getBoundingBox().getTopLeft());
        final TilePoint br = new TilePoint(getBoundingBox().getBottomRight());
        final TileRect bboxTiles = new TileRect(tl.getX(), tl.getY(),
                br.getX(), br.getY());

        // Window corners are converted with the given zoom; box corners come from geo coordinates.
        final TilePoint visibleTL = new TilePoint(
                windowRect.minX, windowRect.minY, zoom);
        final TilePoint visibleBR = new TilePoint(
                windowRect.maxX, windowRect.maxY, zoom);

        // Converts the visible bounds of the screen into a
        // rectangle so that the intersects method can be called
        // against that too.
        final TileRect window = new TileRect();
        window.minX = visibleTL.getX();
        window.minY = visibleTL.getY();
        window.maxX = visibleBR.getX();
        window.maxY = visibleBR.getY();

        // True when both corners of the box lie inside the window.
        final boolean presentFlag = (window.containsCoords(
                bboxTiles.minX, bboxTiles.minY)) && (window
                .containsCoords(bboxTiles.maxX, bboxTiles.maxY));

        // Check if the bounding box is completely contained inside the
        // visible bounds of the screen, or else overlaps them.
        if (!presentFlag && !window.intersects(bboxTiles)) {
            // The box neither lies inside nor overlaps the window, yet the circle may still cover
            // it, so test whether the window center is within the radius.
            final TilePoint stp = new TilePoint(window.minX, window.minY);
            final TilePoint ftp = new TilePoint(window.maxX, window.maxY);

            final GeoCoordinate windowCenter = new GeoBoundingBox(stp.toCoordinate()
                    , ftp.toCoordinate()).getCenter();
            // Is the center of the window located within this circle.
            final double dist = MapMath.getDistance(getCenter(),
                    windowCenter);

            // The negated <= also returns for a NaN distance.
            if (!(dist <= radius)) {
                return;
            }
        }

        result.addElement(this);
    }

    public final void setRadius(double r)
    {
        // Bounds are rebuilt before the listener is told, so it sees the new box.
        radius = r;
        updateBounds();
        context.onObjectChanged(this);
    }

    public final void draw(final DrawingCanvas canvas, final Vector result)
    {
        if (collectHit(result)) {
            canvas.setColor(getColor());
            final int xorigin = canvas.originX;
            final int yorigin = canvas.originY;

            final TilePoint p1 = new TilePoint(getBoundingBox().getTopLeft());
            final TilePoint p2 = new TilePoint(getBoundingBox().getBottomRight());

            final int p1x_atzoom = p1.xAtZoom(canvas.zoom);
            final int p1y_atzoom = p1.yAtZoom(canvas.zoom);

            final int p2x_atzoom = p2.xAtZoom(canvas.zoom);
            final int p2y_atzoom = p2.yAtZoom(canvas.zoom);

            // Canvas position is the world position at canvas.zoom minus the canvas origin.
            final int xoff = p1x_atzoom - xorigin;
            final int yoff = p1y_atzoom - yorigin;
            final int width1 = p2x_atzoom - p1x_atzoom;
            final int height1 = p2y_atzoom - p1y_atzoom;

            // A negative width means the box crosses the dateline; adding the world width gives
            // the real span. For example, world 1024 and width1 -900 give 124.
            final int width2 = (width1 < 0) ? width1 + canvas.getWorldWidth() : width1;
            // The ellipse inscribed in the bounding box is filled.
            canvas.fillEllipse(xoff, yoff, width2, height1);

            if (width1 < 0) {
                // Draw again but on the left side.
                canvas.fillEllipse(xoff - canvas.getWorldWidth(), yoff, width2, height1);
            }

            canvas.finish();
        }
    }

    public final void setCenter(GeoCoordinate c)
    {
        center = c;
        // Bounds are rebuilt before the listener is told.
        updateBounds();
        context.onObjectChanged(this);
    }

    public final double getRadius()
    {
        return radius;
    }

    public final GeoCoordinate getCenter()
    {
        return center;
    }


}
