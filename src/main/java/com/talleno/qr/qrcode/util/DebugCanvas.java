/*
 * Sink for diagnostic output: text lines plus points, crosses, lines and polygons drawn with an
 * integer color.
 */
package com.talleno.qr.qrcode.util;

import com.talleno.qr.qrcode.geom.Line;
import com.talleno.qr.qrcode.geom.Point;

public interface DebugCanvas {

    void println(String string);

    void drawPoint(Point point, int color);

    void drawCross(Point point, int color);

    /**
     * Array forms apply one color to every element.
     */
    void drawPoints(Point[] pointCollection, int color);

    void drawLine(Line line, int color);

    void drawLines(Line[] lineCollection, int color);

    void drawPolygon(Point[] polygon, int color);

    void drawMatrix(boolean[][] array);
}
