/*
 * Base class that turns raw pointer and fire-key events into touch callbacks for an element drawn
 * by a Renderer. Hit tests use the renderer's anchor and the UIData size. A press inside records
 * the start position and time and highlights the renderer. The release then either works out a
 * flick velocity or reports a tap. The private press state links the three pointer methods, and
 * subclasses override the protected hooks.
 */
package com.nokia.maps.component.touch;

import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.component.ui.Renderer;
import com.nokia.maps.component.ui.UIData;
import com.nokia.maps.map.EventListener;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A component shown by a Renderer that reacts to touches on what it shows. A press on the shown
 * element starts a touch, which ends as a tap (touchAt) or, after drags, as a flick; a press
 * elsewhere clears it and is left to the other components.
 */
public abstract class VisibleTouchComponent extends AbstractMapComponent implements EventListener {

    private final Renderer renderer;
    /**
     * True from a press inside the element until the next release or outside press; drag and
     * release handling only run while it is set.
     */
    private boolean pressed;
    /**
     * Set by any drag, however small, so a one-pixel move already turns the release into a flick
     * instead of a tap.
     */
    private boolean dragged;
    private int startX;
    private int startY;
    private long startTime;

    public VisibleTouchComponent(String id, Renderer renderer) {
        super(id, "1.0");
        this.renderer = renderer;
    }

    public final Renderer getRenderer() {
        return renderer;
    }

    public final UIData getUIData() {
        return renderer.getUI();
    }

    public boolean isVisible() {
        return getUIData() != null;
    }

    public void paint(Graphics g) {
        renderer.paint(g);
    }

    public EventListener getEventListener() {
        return this;
    }

    /**
     * The bounds are half-open: with the anchor at 10,20 and a 50 by 30 element, x 10 to 59 and y
     * 20 to 49 are hits. Without UI data nothing is hit.
     */
    private boolean contains(int x, int y) {
        UIData ui = getUIData();
        Point anchor = renderer.getAnchor();
        return ui != null && x >= anchor.getX() && x < anchor.getX() + ui.getWidth()
            && y >= anchor.getY() && y < anchor.getY() + ui.getHeight();
    }

    public boolean pointerPressed(int x, int y) {
        if (!contains(x, y)) {
            // Clearing here drops an earlier touch whose release never arrived.
            pressed = false;
            return onTouchEventClear(x, y);
        }
        pressed = true;
        dragged = false;
        startX = x;
        startY = y;
        startTime = System.currentTimeMillis();
        // The highlight stays on until the release turns it off.
        renderer.setHighlight(true);
        return onTouchEventStart(x, y);
    }

    public boolean pointerDragged(int x, int y) {
        if (!pressed) {
            return false;
        }
        dragged = true;
        return onDragEvent(x, y);
    }

    /**
     * A release ends a touch that started on this component; the release is consumed either way.
     */
    public boolean pointerReleased(int x, int y) {
        if (!pressed) {
            return false;
        }
        pressed = false;
        renderer.setHighlight(false);
        if (dragged) {
            // Time from press to release in milliseconds, narrowed to int.
            int timeDiff = (int) (System.currentTimeMillis() - startTime);
            int dx = x - startX;
            int dy = y - startY;
            // Straight-line distance over time: a 30 by 40 drag in 100 ms gives 50 over 100, which
            // is 0.5. Math.max avoids dividing by zero on a touch shorter than a millisecond.
            float velocity = (float) Math.sqrt(dx * dx + dy * dy) / Math.max(1, timeDiff);
            onFlickEvent(startX, startY, velocity, x, y, timeDiff);
        } else if (contains(x, y)) {
            touchAt(new Point(x, y));
        }
        return true;
    }

    public boolean keyPressed(int keyCode, int gameAction) {
        // Only the fire key reaches onFireEvent; all other keys are declined.
        return gameAction == Canvas.FIRE && onFireEvent();
    }

    public boolean keyReleased(int keyCode, int gameAction) {
        return false;
    }

    public boolean keyRepeated(int keyCode, int gameAction, int repeatCount) {
        return false;
    }

    /**
     * Called on a tap on the shown element.
     */
    protected void touchAt(Point p) {
    }

    /**
     * Called on a press on the shown element; true consumes it.
     */
    protected boolean onTouchEventStart(int x, int y) {
        return true;
    }

    /**
     * Called on drags of a touch that started on the shown element; true consumes them.
     */
    protected boolean onDragEvent(int x, int y) {
        return true;
    }

    /**
     * Called on a press outside the shown element; true consumes it.
     */
    protected boolean onTouchEventClear(int x, int y) {
        return false;
    }

    /**
     * Called when a dragged touch is released.
     *
     * @param velocity The distance from start to release in pixels per millisecond.
     * @param timeDiff The duration of the touch in milliseconds.
     */
    public boolean onFlickEvent(int startX, int startY, float velocity, int lastX, int lastY, int timeDiff) {
        return false;
    }

    /**
     * Called when the fire key is pressed; true consumes it.
     */
    public boolean onFireEvent() {
        return false;
    }
}
