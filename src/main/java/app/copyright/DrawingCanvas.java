/*
 * Abstract drawing surface that map objects and components render through. Callers set origin and
 * zoom with setPosition, then issue draw and fill calls in canvas coordinates. A concrete subclass
 * supplies the platform drawing, image decoding and composition. The public fields are shared
 * translation state that any caller can read or overwrite.
 */
package app.copyright;

import com.nokia.maps.map.MapComponent;
import com.nokia.maps.map.MapDisplay;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Map objects draw at their world pixel position minus originX/originY at the current zoom.
 */
public abstract class DrawingCanvas
{
    /**
     * The offset used to translate world coordinates to canvas coordinates.
     */
    public int originX;
    public int originY;

    /**
     * The current canvas zoom level.
     */
    public int zoom;
    /** The zoom level the shapes' points are stored at. */
    public int depth;
    public int mode;

    /** The size of a single tile in pixels. */
    public int tileSize;

    /**
     * Sets origin and zoom together; the draw calls read them afterwards.
     */
    public void setPosition(int originX, int originY, int zoom)
    {
        // No checks are made, so zoom must stay in the range getWorldWidth can handle.
        this.originX = originX;
        this.originY = originY;
        this.zoom = zoom;
    }

    /**
     * Colour used by the fill and draw calls that follow.
     */
    public abstract void  		setColor(int argb);

    /**
     * Called by reusable components to signal end of drawing.
     */
    public abstract void  		finish();
    public abstract void  		drawImage(Image img, int x, int y);
    public abstract Image 		copyImage(Image img);
    public abstract void  		fillEllipse(int x, int y, int width, int height);
    public abstract void  		fillRect(int x, int y, int width, int height);
    public abstract void	   	setSize(int width, int height);

    public abstract void fillClippedTriangle(final TileRect clip, final int x1, final int y1,
            final int x2, final int y2, final int x3, final int y3);

    /**
     * Fills the triangle with the given corners in canvas coordinates.
     */
    public abstract void  fillTriangle(int x1, int y1, int x2, int y2,
	    int x3, int y3);


    public abstract void 		drawString(String text, int x, int y);
    /**
     * Takes its own origin and zoom as arguments instead of reading the fields set by setPosition.
     */
    public abstract void		fillPolygon(PolygonShape shape, int offsetX, int originX, int originY, int zoom);

    /**
     * Utility method for the component framework to draw components onto the canvas.
     * Different for each canvas type.
     *
     * @param components the ordered set of components for drawing.
     * @param g the platform's graphics object.
     */
    public abstract void 		paintComponents(MapDisplay display, MapComponent[] components, Graphics g);


    /**
     * Decodes image data into an image.
     */
    public abstract Image 		decodeImage(byte[] imageData, int length);

    /**
     * Creates an image of the given size.
     * @param width
     * @param height
     * @return Image
     */
    public abstract Image createImage(int width, int height);

    /**
     * @return an Image, composed of two Images
     */
    public abstract Image composeImage(Image image, Image image2);

    /**
     * @return the width of the whole world in pixels at the current zoom level.
     */
    public final int getWorldWidth() {
        // The world has 2^zoom tiles per side; for example, zoom 3 with tileSize 256 gives 8*256 =
        // 2048. The shift holds only for zoom 0..30, and the product must fit in an int.
        return (1 << zoom) * tileSize;
    }
}
