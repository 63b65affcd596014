package app.copyright;

import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.core.DoubleTap;
import com.nokia.maps.map.EventListener;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.Canvas;

/**
 *  A TouchBehavior is the component which acts when
 *  the user interacts with the touch screen.
 */

public final class TouchBehavior extends AbstractMapComponent
	implements DoubleTap, EventListener
{
	Canvas canvas;
	/**
	 * State that receives the next press and release; every drag resets it to dragState.
	 */
	GestureState currentState;
	GestureState dragState = new GestureState(this);
	PressState pressState = new PressState(this);
	DoubleTapState tapState = new DoubleTapState(this);
	boolean doubleTapEnabled = true;

	// time of the last press, used to detect double taps
	private long		  lastEventTime = Long.MAX_VALUE;

	Point lastPoint = new Point(0, 0);

	/**
	 * Constructs a TouchBehavior that repaints the given canvas.
	 *
	 * @param canvas The canvas showing the map
	 */
	public TouchBehavior(Canvas canvas) {
		super("TouchBehavior", "0.1");
		this.canvas = canvas;
		currentState = dragState;
	}

	public final EventListener getEventListener() {
		return this;
	}

	/**
	 * Returns milliseconds since the previous call and restarts the clock. The first call gives a
	 * negative value because lastEventTime starts at Long.MAX_VALUE.
	 */
	final long elapsedSinceLastCall() {
		long nowTime = System.currentTimeMillis();
		long elapsed = nowTime - lastEventTime;
		lastEventTime = nowTime;
		return elapsed;
	}

	/**
	 * Near means less than 16 pixels apart on both axes, a square and not a circle: (10,10) and
	 * (25,0) are near.
	 */
	static boolean isNear(Point p1, Point p2) {
		return Math.abs(p1.getX() - p2.getX()) < 16
			&& Math.abs(p1.getY() - p2.getY()) < 16;
	}

    /**
     * Keys are never consumed, so they go on to the other components.
     */
    public final boolean keyPressed(int keyCode, int gameAction) { return false; }
    public final boolean keyReleased(int keyCode, int gameAction) { return false; }
    public final boolean keyRepeated(int keyCode, int gameAction, int count) { return false; }

	public final boolean pointerPressed(int x, int y)
	{
		Point p = new Point(x, y);
		currentState.press(p);
		return true;
	}

	/**
	 * A release is passed to the state's drag method, where the states handle releases.
	 */
	public final boolean pointerReleased(int x, int y)
	{
		Point p = new Point(x, y);
		currentState.drag(p);
		return true;
	}

	/**
	 * A drag pans straight from the previous point and returns to dragState, so it cancels a
	 * pending tap.
	 */
	public final boolean pointerDragged(int x, int y)
	{
	    Point p = new Point(x, y);
	    map.drag(p, lastPoint);
	    lastPoint = p;
	    currentState = dragState;
	    return true;
	}

	public final void setDoubleTapEnabled(boolean enabled) {
		this.doubleTapEnabled = enabled;
	}

	public final boolean isDoubleTapEnabled() {
		return doubleTapEnabled;
	}

	// gives the state classes access to the protected map display
	static MapDisplay getMapDisplay(TouchBehavior behavior) {
		return behavior.map;
	}

}
