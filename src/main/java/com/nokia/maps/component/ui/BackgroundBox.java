/*
 * Paints a rectangle that reaches BORDER plus MARGIN pixels beyond the content on every side,
 * filled and outlined in the normal or highlight colours. The owner calls setAnchor with the
 * content's position and size, and setHighlight, before paint. paint reads only this stored state.
 */
package com.nokia.maps.component.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A filled box with a border drawn behind a Renderer's content. The box surrounds the content by
 * its margin and border.
 */
public class BackgroundBox {

    private static final int BORDER = 1;
    private static final int MARGIN = 2;

    private final int backgroundColor;
    private final int highlightColor;
    private final int borderColor;
    private final int highlightBorderColor;

    private int x;
    private int y;
    private int width;
    private int height;
    private boolean highlight;

    /**
     * @param backgroundColor The fill colour.
     * @param highlightColor The fill colour while highlighted.
     * @param borderColor The border colour.
     * @param highlightBorderColor The border colour while highlighted.
     */
    public BackgroundBox(int backgroundColor, int highlightColor, int borderColor, int highlightBorderColor) {
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        this.borderColor = borderColor;
        this.highlightBorderColor = highlightBorderColor;
    }

    public void paint(Graphics g) {
        int edge = getBorderAndMargin();
        g.setColor(highlight ? highlightColor : backgroundColor);
        // With content at 10,10 sized 40 by 20 and an edge of 3, the fill starts at 7,7 and is 46
        // by 26.
        g.fillRect(x - edge, y - edge, width + 2 * edge, height + 2 * edge);
        g.setColor(highlight ? highlightBorderColor : borderColor);
        // One pixel smaller than the fill, because drawRect covers width plus one pixels; this
        // keeps the outline on the fill's outer edge.
        g.drawRect(x - edge, y - edge, width + 2 * edge - 1, height + 2 * edge - 1);
    }

    /**
     * Places the box around content of the given size whose top left corner is at x, y.
     */
    public void setAnchor(int x, int y, int height, int width) {
        // The parameter order is x, y, height, width, with height before width.
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final int getHighlightColor() {
        return highlightColor;
    }

    /**
     * @return How far the box reaches beyond the content on each side.
     */
    public final int getBorderAndMargin() {
        // Always 3 with the current constants.
        return BORDER + MARGIN;
    }
}
