/*
 * Map object drawn as a marker at one coordinate, either as a color-tinted pin icon (shape 11) or
 * as a filled shape of a given pixel size, each with optional text. A TileWindow holds the anchor
 * origin and the pixel size, and both hit testing and drawing read its window at the current zoom.
 * When the window wraps around, draw paints a second copy one world width to the left. Setters
 * store the new state and then report the change through context.onObjectChanged. Pin images are
 * cached per color behind weak references and shared by all markers.
 */
package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.map.MapStandardMarker;
import com.nokia.maps.map.Point;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The {@code StandardMarker} class implement a 2d map object which displays as a marker on the map.
 *
 */
public final class StandardMarker extends ColoredMapObject implements MapStandardMarker {
    /**
     * Divisor for the shape-4 offset: extraSize is size / 4, so 4 pixels for a 16-pixel marker.
     */
    private static final int MIN_CIRCLE_EXTENSION = 4;
    /**
     * Shape code for the pin icon, also used in place of any type outside 4 to 11.
     */
    private static final int MAX_MARKER_ICON = 11;

    private final int size;
    private GeoCoordinate coordinate;
    /**
     * ARGB value: white with alpha 0xbb.
     */
    private int textColor = 0xbbffffff;
    private String text;
    private int shapeType;
    private TileWindow position;
    private Image icon;
    /**
     * Maps an Integer ARGB color to a WeakReference to its pin image, so the image can be
     * reclaimed once no marker holds it.
     */
    private static final Hashtable iconCache = new Hashtable();

    /**
     * Contructs a new StandardMarker for the given GeoCoordinate, with the given
     * size, text and provided listener.
     *
     * @param coordinate {@link GeoCoordinate}
     * @param size int
     * @param text String
     * @param listener {@link MapObjectListener}
     */
    public StandardMarker(GeoCoordinate coordinate, int size, String text, int shapeType, MapObjectListener listener) {
        super(listener);
        this.coordinate = coordinate;
        this.size = size;
        this.text = text;
        // The window starts with a zero origin and size; setShapeType below sets both.
        position = new TileWindow(coordinate, new Point(0, 0), 0, 0);
        // The type is limited to the valid range here as well, so the pin's default color applies;
        // for example, 2 or 12 becomes 11.
        if ((shapeType > MAX_MARKER_ICON) || (shapeType < 4)) {
            shapeType = MAX_MARKER_ICON;
        }
        if (shapeType == MAX_MARKER_ICON) {
            // This is the overridden setColor, which also loads the pin icon for this color.
            setColor(0xff1080dd); //For standard marker use different default color
        }
        selectable = true;
        setShapeType(shapeType);
        boundingBox = new GeoBoundingBox(coordinate);
    }

    public final void setCoordinate(GeoCoordinate in_coords) {
        coordinate = in_coords;
        position.setCoordinate(coordinate);
        boundingBox = new GeoBoundingBox(coordinate);
        context.onObjectChanged(this);
    }

    public final void setShapeType(int type) {
        if ((type > MAX_MARKER_ICON) || (type < 4)) {
            type = MAX_MARKER_ICON;
        }
        if (MAX_MARKER_ICON == type) {
            // The pin origin is fixed at (13, 32) in the icon, and the window takes the icon's own
            // width and height.
            position.setOrigin(new Point(13, 32));
            // The icon is loaded first because its size is read on the next line.
            loadIcon(getColor());
            position.setSize(icon.getWidth(), icon.getHeight());
        } else {
            // Other shapes are anchored at their center, for example (8, 8) for a 16-pixel marker.
            position.setOrigin(new Point(size / 2, size / 2));
            position.setSize(size, size);
        }

        shapeType = type;
        context.onObjectChanged(this);
    }

    public final int getShapeType() {
        return shapeType;
    }

    public final Point getAnchor() {
        return position.origin;
    }

    public final void setAnchor(Point anchor) {
        position.setOrigin(anchor);
        context.onObjectChanged(this);
    }

    public final void setText(String str) {
        text = str;
        context.onObjectChanged(this);
    }

    public final GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public final String getText() {
        return text;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final void hitTest(TileRect rect, Vector hitObjects, int zoomLevel) {
        if (rect.intersects(position.windowAt(zoomLevel))) {
            hitObjects.addElement(this);
        }
    }

    private void drawPolygon(DrawingCanvas g, Point pixelPos, int edges, double radius) {
        Point center;
        int x1, y1, x2, y2;

        // Works on a new Point, so moving it to the shape's center does not move the caller's
        // point.
        pixelPos = new Point(pixelPos);
        pixelPos.translate(size / 2, size / 2);

        center = pixelPos;
        // One triangle is filled from the center for each edge; with 4 edges the sector is 90
        // degrees and the corners fall at (r, 0), (0, r), (-r, 0) and (0, -r), which makes a
        // diamond.
        double sector = 2 * Math.PI / edges;

        for (int i = 0; i < edges; i++) {
            x1 = (int) (radius * Math.cos(i * sector) + 0.5);
            y1 = (int) (radius * Math.sin(i * sector) + 0.5);
            x2 = (int) (radius * Math.cos(i * sector + sector) + 0.5);
            y2 = (int) (radius * Math.sin(i * sector + sector) + 0.5);
            g.fillTriangle(center.getX(), center.getY(), center.getX() + x1, center.getY() + y1,
                    center.getX() + x2, center.getY() + y2);
        }
    }

    public final void setColor(int clr) {
        super.setColor(clr);
        // The pin icon is reloaded for the new color even when the shape is not a pin.
        loadIcon(clr);
    }

    public final void setTextColor(int clr) {
        textColor = clr;
        context.onObjectChanged(this);
    }

    private void loadIcon(int color) {
        Image image = null;
        Integer key = new Integer(color);
        if (iconCache.containsKey(key)) {
            Reference ref = (WeakReference) iconCache.get(key);
            // A cleared reference is removed, so the image is built again below.
            if (ref.get() == null) {
                iconCache.remove(key);
            } else {
                image = (Image) ref.get();
            }
        }
        if (image == null) {
            // Builds the pin from the bundled mask and marker images for this color and caches it
            // weakly.
            image = ImageDecoder.getInstance().createMarkerImage("/nma_res/mask.png", "/nma_res/marker.png", color);
            iconCache.put(key, new WeakReference(image));
        }
        // This strong reference keeps the cached image alive while this marker uses it.
        icon = image;
    }

    public final void draw(DrawingCanvas g, Vector hitObjects) {
        if (collectHit(hitObjects)) {
            drawMarker(g, 0);
            // When the window crosses the world edge at this zoom, a second copy is drawn one
            // world width to the left.
            if (position.wrapsAround(g.zoom)) {
                drawMarker(g, -g.getWorldWidth());
            }
        }
    }

    private void drawMarker(DrawingCanvas g, int offset) {
        TileRect bounds;
        Point pixelPos;
        Point center;

        bounds = position.windowAt(g.zoom);
        pixelPos = new Point(bounds.minX, bounds.minY);
        // Turns the window's world pixel corner into canvas pixels by subtracting the canvas
        // origin; offset moves the wrapped copy.
        pixelPos.translate(-g.originX + offset, -g.originY);

        if (shapeType == MAX_MARKER_ICON) {
            if (icon != null) {
                g.drawImage(icon, pixelPos.getX(), pixelPos.getY());
            }

            if (text != null) {
                // Pin text is centered on the icon.
                center = new Point(pixelPos.getX() + (icon.getWidth() / 2),
                        pixelPos.getY() + (icon.getHeight() / 2));

                g.setColor(textColor);
                g.drawString(text, center.getX(), center.getY());
                g.finish();
            }

        } else {
            g.setColor(getColor());

            // Shape codes: 9 is a square, 10 a triangle pointing down, 4 two overlapping
            // triangles, and 5 to 8 regular polygons with 4, 8, 6 and 5 edges.
            if (shapeType == 9) {


                g.fillRect(pixelPos.getX(), pixelPos.getY(), size, size);


            } else if (shapeType == 10) {
                g.fillTriangle(pixelPos.getX(), pixelPos.getY(), pixelPos.getX() + size,
                        pixelPos.getY(), pixelPos.getX() + size / 2, pixelPos.getY() + size);

            } else if (shapeType == 4) {
                // For size 16, extraSize is 4: the first triangle has its base at y+4 and its tip
                // at y+16, the second its base at y+12 and its tip at y, so the two overlap as a
                // six-pointed star.
                int extraSize = size / MIN_CIRCLE_EXTENSION; // Extra vertice size.
                Point point = new Point(pixelPos);

                // Draw lower triangle
                point.translate(0, extraSize);
                g.fillTriangle(point.getX(), point.getY(), point.getX() + size,
                        point.getY(), point.getX() + size / 2, point.getY() + (extraSize * 3));


                // Draw upper triangle
                point.translate(0, extraSize << 1);
                g.fillTriangle(point.getX(), point.getY(), point.getX() + size,
                        point.getY(), point.getX() + size / 2, point.getY() - (extraSize * 3));

            } else if (shapeType == 5) {
                // The radius is half the size in integer division, so a size of 15 gives 7.
                drawPolygon(g, pixelPos, 4, size / 2);

            } else if (shapeType == 6) {
                drawPolygon(g, pixelPos, 8, size / 2);

            } else if (shapeType == 7) {
                drawPolygon(g, pixelPos, 6, size / 2);

            } else if (shapeType == 8) {
                drawPolygon(g, pixelPos, 5, size / 2);
            }

            if (text != null) {
                g.finish();
                g.setColor(textColor);
                // The text sits two thirds of the way down, for example (int)(16 * 0.66) = 10
                // pixels for size 16.
                int vertical = (int) (size * 0.66);
                center = new Point(pixelPos.getX() + (size / 2), pixelPos.getY()
                        + vertical);
                g.drawString(text, center.getX(), center.getY());
            }

            g.finish();
        }
       
    }
}
