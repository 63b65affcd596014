/*
 * Mutable holder for one pointer event's coordinates and kind, overwritten in place for each new
 * event.
 */
package app.copyright;

import com.nokia.maps.map.Point;

public final class PointerPosition {
	Point px = new Point(0, 0);
	int kind; // TouchEventProcessor.EVENT_CLICK, EVENT_PROGRESS, etc

	PointerPosition() {}

    public final void setX(int value) {
        px.setX(value);
    }
    
    public final void setY(int value) {
        px.setY(value);
    }
}
