/*
 * Mutable integer pixel position. translate shifts it in place, and the copy constructor lets a
 * caller move a copy without changing the original, as ZoomControl does.
 */
package com.nokia.maps.map;

/**
 * A pixel position on the map view.
 */
public class Point {

    private int x;
    private int y;

    /**
     * Starts at 0, 0.
     */
    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point other) {
        this(other.x, other.y);
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }
}
