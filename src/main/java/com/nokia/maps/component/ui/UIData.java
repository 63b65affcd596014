/*
 * Content a Renderer draws at a given position. Its reported width and height also set the
 * touchable area in VisibleTouchComponent.
 */
package com.nokia.maps.component.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The content a Renderer draws at its anchor.
 */
public interface UIData {

    /**
     * @param x The left edge in pixels.
     * @param y The top edge in pixels.
     * @param margins The margins around the pop-up.
     */
    void paint(Graphics g, int x, int y, int margins);

    int getWidth();

    int getHeight();
}
