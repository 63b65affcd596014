/*
 * Renders map shapes into an ARGB pixel array in two ways. Filled shapes and text are drawn with
 * lcdui Graphics into an offscreen buffer; finish then reads the buffer back, turns pixels of the
 * key colour transparent, gives the others the alpha from setColor and blends them into pixels.
 * drawImage skips the buffer and blends an image's pixels straight into pixels. A pass runs
 * setSize once, then setPosition, then setColor, the drawing calls and finish for each colour;
 * fillPolygon splits a polygon into triangles for fillTriangle.
 */
package app.copyright;

import com.nokia.maps.map.MapComponent;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.Point;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsRenderer extends DrawingCanvas {
    /**
     * Draws into buffer; what it draws reaches pixels only through finish.
     */
    private Graphics graphics;
    private Image buffer;

    /**
     * Accumulated ARGB output, width times height entries in row order.
     */
    private int[] pixels;
    /**
     * Alpha byte of the last setColor colour, applied to every drawn pixel in finish.
     */
    private int alphaMask = 0;
    /**
     * Background key: buffer pixels of this RGB value count as not drawn.
     */
    private int transparentColor;

    /**
     * This must run before any drawing call, because buffer, graphics and pixels start out null.
     */
    public final void setSize(int width, int height) {
        buffer = Image.createImage(width, height);
        graphics = buffer.getGraphics();
        pixels = new int[width * height];
    }

    public final void setPosition(int x, int y, int zoom) {
        super.setPosition(x, y, zoom);
        // Clears pixels to fully transparent, so shapes from an earlier position do not carry
        // over.
        for (int idx = 0; idx < pixels.length; idx++) {
            pixels[idx] = 0x00000000;
        }
    }

    /**
     * Splits the colour: 0x80FF0000 gives alphaMask 0x80000000 and draws in 0xFF0000. The buffer
     * is refilled with the inverse colour as background, which wipes anything drawn since the last
     * call, so finish must run before the colour changes.
     */
    public final void setColor(int c) {
        alphaMask = c & 0xFF000000;
        c = c & 0x00FFFFFF;
        // Asks the display which colour it would show for the inverse, and keys on that.
        transparentColor = graphics.getDisplayColor(~c);
        // For hosts without getDisplayColor (MicroEmulator returns -1, which no drawn pixel
        // matches): the inverse colour itself.
        if (transparentColor == -1) {
            transparentColor = ~c & 0x00FFFFFF;
        }
        graphics.setColor(transparentColor);
        graphics.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
        graphics.setColor(c);
    }

    /**
     * Each buffer pixel becomes 0 if it equals the key, and alphaMask plus its RGB otherwise; the
     * result is then blended over pixels. With alphaMask 0x80000000, a drawn 0xFF0000 pixel
     * becomes 0x80FF0000.
     */
    public final void finish() {
        int[] vector = new int[pixels.length];
        buffer.getRGB(vector, 0, buffer.getWidth(), 0, 0,
                buffer.getWidth(), buffer.getHeight());
        for (int i = 0; i < vector.length; i++) {
            // getRGB returns an alpha byte, so it is masked off before the comparison with the
            // key.
            int c = vector[i] & 0x00FFFFFF;
            if (c == transparentColor) {
                vector[i] = 0x00000000;
            } else {
                vector[i] = (alphaMask | c);
            }
        }
        ImageDecoder.getInstance().blendPixelArrays(pixels, vector);
    }

    /**
     * Clips source to the buffer and blends it into pixels with its own alpha, pixel by pixel. For
     * x = -10 and a 64-pixel-wide source, srcX is 10 and 54 columns are copied; an image past the
     * right edge is cut to the columns that fit.
     */
    public final void drawImage(Image source, int x, int y) {
        int srcX = 0;
        int srcY = 0;
        int width = source.getWidth();
        int height = source.getHeight();
        if (x < 0) {
            srcX = -x;
            if (srcX > source.getWidth()) {
                return;
            }
            width -= srcX;
        } else if (x + width > buffer.getWidth()) {
            width = buffer.getWidth() - x;
        }
        if (y < 0) {
            srcY = -y;
            height -= srcY;
            if (srcY > source.getHeight()) {
                return;
            }
        } else if (y + height > buffer.getHeight()) {
            height = buffer.getHeight() - y;
        }
        // Nothing remains to copy once the clip has removed all columns or rows.
        if (width <= 0 || height <= 0) {
            return;
        }

        int[] bits = new int[width * height];
        source.getRGB(bits, 0, width, srcX, srcY, width, height);

        int offset = Math.max(y, 0) * buffer.getHeight() + Math.max(x, 0);
        int txIndex = 0;
        int index = offset;
        // Columns to skip at the end of each row to reach the start of the next row.
        int advance = buffer.getWidth() - width;
        int[] tile = pixels;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                tile[index] = ImageDecoder.getInstance().
                    blendPixel(pixels[index], bits[txIndex]);
                index++;
                txIndex++;
            }
            index += advance;
        }
    }

    /**
     * Fills the rectangle in the current colour.
     */
    public final void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    public final void fillTriangle(int x, int y, int x2, int y2, int x3, int y3) {
        this.graphics.fillTriangle(x, y, x2, y2, x3, y3);
    }
    
    /**
     * x is the horizontal centre of the text and y its baseline.
     */
    public final void drawString(String string, int x, int y) {
        graphics.drawString(string, x, y, Graphics.HCENTER | Graphics.BASELINE);
    }

    public final Image decodeImage(byte[] data, int length) {
        return Image.createImage(data, 0, length);
    }
    
    /**
     * The all-zero array with alpha processing on gives a fully transparent image.
     */
    public final Image createImage(int width, int height) {
        int[] pixels = new int[width * height];
        return Image.createRGBImage(pixels, width, height, true);
    }

    public final Image composeImage(Image original, Image overlay) {
        return ImageDecoder.getInstance().createComposited(original, overlay);
    }

    /**
     * Blends this renderer's pixels over image and returns the result as a new image.
     */
    public final Image copyImage(Image image) {
        return ImageDecoder.getInstance().createBlended(image, pixels);
    }

    public final void fillEllipse(int x, int y, int width, int height){
        graphics.fillArc(x, y, width, height, 0, 360);
    }

    /**
     * The triangle is clipped to rect and then filled by fillPolygon with no offset.
     */
    public final void fillClippedTriangle(TileRect rect, int x1, int y1, int x2, int y2, int x3, int y3){
        PolygonShape p = new PolygonShape();
        p.addPoint(new TilePoint(x1, y1));
        p.addPoint(new TilePoint(x2, y2));
        p.addPoint(new TilePoint(x3, y3));
        
        p = p.clip(rect);
        fillPolygon(p, 0, 0, 0, MapViewport.maxZoom);
    }

    /**
     * Fills the polygon by ear cutting. count tracks consecutive vertices that could not be cut,
     * so the loop ends once every remaining vertex has failed; pointIndex wraps around. Output
     * is shifted by destX - srcX horizontally and by -srcY vertically.
     */
    public final void fillPolygon(PolygonShape polygon, int destX, int srcX, int srcY, int zm) {
        Vector pointList = new Vector();
        polygon.collectPoints(pointList, zm);
        int point2Index;
        int point3Index;
        int count = 0;
        int pointCount = pointList.size();
        int pointIndex = 0;
        // Twice the polygon's signed area: a vertex whose turn has the other sign is not convex.
        long area = 0;
        for (int i = 0; i < pointCount; i++) {
            Point a = (Point) pointList.elementAt(i);
            Point b = (Point) pointList.elementAt((i + 1) % pointCount);
            area += (long) a.getX() * b.getY() - (long) b.getX() * a.getY();
        }

        // triangulate the polygon by cutting off one triangle at a time and filling it
        while (pointCount > 2 && count < pointCount) {
            pointIndex %= pointCount;
            point2Index = (pointIndex + 1) % pointCount;
            // Java's % keeps the sign, so for pointIndex 0 the result is -1, which is wrapped to
            // the last vertex.
            if ((point3Index = (pointIndex - 1) % pointCount) < 0) {
                point3Index = pointCount - 1;
            }

            int x1 = ((Point) pointList.elementAt(pointIndex)).getX();
            int y1 = ((Point) pointList.elementAt(pointIndex)).getY();
            int x2 = ((Point) pointList.elementAt(point2Index)).getX();
            int y2 = ((Point) pointList.elementAt(point2Index)).getY();
            int x3 = ((Point) pointList.elementAt(point3Index)).getX();
            int y3 = ((Point) pointList.elementAt(point3Index)).getY();

            // Twice the signed area; zero means the three points are collinear and there is
            // nothing to fill, and a sign other than the polygon's means a reflex vertex.
            int det1 = (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1);
            if (det1 == 0 || (det1 > 0) != (area > 0)) {
                count++;
                pointIndex++;
                continue;
            }

            int check = 0;

            // Looks for any other vertex strictly inside the triangle: a cheap bounding-box test
            // comes first, then the three cross products must share a sign. Vertices that lie on
            // an edge do not block the cut.
            while (check < pointCount) {
                if (check == pointIndex || check == point2Index || check == point3Index) {
                    check++;
                    continue;
                }

                Point point = (Point) pointList.elementAt(point3Index);
                Point point2 = (Point) pointList.elementAt(pointIndex);
                Point point3 = (Point) pointList.elementAt(point2Index);
                Point candidate = (Point) pointList.elementAt(check);
                boolean bounds;

                if (candidate.getX() >= Math.min(point.getX(), Math.min(point2.getX(), point3.getX()))
                    && candidate.getX() <= Math.max(point.getX(), Math.max(point2.getX(), point3.getX()))
                    && candidate.getY() >= Math.min(point.getY(), Math.min(point2.getY(), point3.getY()))
                    && candidate.getY() <= Math.max(point.getY(), Math.max(point2.getY(), point3.getY()))) {
                    int edge1X = point3.getX() - point2.getX();
                    int edge1Y = point3.getY() - point2.getY();
                    int edge2X = point.getX() - point3.getX();
                    int edge2Y = point.getY() - point3.getY();
                    int edge3X = point2.getX() - point.getX();
                    int edge3Y = point2.getY() - point.getY();
                    int toPointX = candidate.getX() - point.getX();
                    int toPointY = candidate.getY() - point.getY();
                    int toPoint2X = candidate.getX() - point2.getX();
                    int toPoint2Y = candidate.getY() - point2.getY();
                    int toPoint3X = candidate.getX() - point3.getX();
                    int toPoint3Y = candidate.getY() - point3.getY();
                    int cross1 = edge1X * toPoint2Y - edge1Y * toPoint2X;
                    int cross2 = edge3X * toPointY - edge3Y * toPointX;
                    int cross3 = edge2X * toPoint3Y - edge2Y * toPoint3X;
                    bounds = cross1 > 0 && cross2 > 0 && cross3 > 0
                        || cross1 < 0 && cross2 < 0 && cross3 < 0;
                } else {
                    bounds = false;
                }
            
                if (!bounds) {
                    check++;
                    continue;
                }
                break;
            }
        
            // check reaching pointCount means no vertex was inside, so the vertex is an ear.
            // pointIndex is not advanced, because removing the vertex shifts the next one into its
            // place.
            if (check == pointCount) {
                fillTriangle(x1 - srcX + destX, y1 - srcY, x2 - srcX + destX, y2 - srcY,
                        x3 - srcX + destX, y3 - srcY);
                pointList.removeElementAt(pointIndex);
                pointCount--;
                count = 0;
            } else {
                count++;
                pointIndex++;
            }
        }
    }
    
    /**
     * The display paints first, so each component is layered over the map in array order.
     */
    public final void paintComponents(MapDisplay display, MapComponent[] components, Graphics g) {
        display.paint(g);
        for (int i = 0; i < components.length; i++){
            components[i].paint(g);
        }
    }
}
