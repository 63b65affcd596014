/*
 * Second stage of a double tap. A quick nearby press is ignored. The release, which TouchBehavior
 * routes to drag, pans by the stored anchor and, below maximum zoom, zooms in one level.
 */
package app.copyright;

import com.nokia.maps.map.Point;

/**
 * State after a tap: a second tap near the first one zooms in.
 */
final class DoubleTapState extends GestureState {
	final TouchBehavior owner;
	Point anchor = new Point(0, 0);
	Point offset = new Point(0, 0);

	DoubleTapState(TouchBehavior b) { 
		super(b); 
		this.owner = b;
	}

	public final void drag(Point p1)
	{
	   if (TouchBehavior.isNear(p1, owner.lastPoint) && owner.doubleTapEnabled)
		{
			int newZoomLevel = TouchBehavior.getMapDisplay(owner).getZoomLevel();
			if (newZoomLevel < TouchBehavior.getMapDisplay(owner).getMaxZoomLevel()) {
				TouchBehavior.getMapDisplay(owner).pan(this.offset, this.anchor);
				this.owner.canvas.repaint();
				TouchBehavior.getMapDisplay(owner).setZoomLevel(newZoomLevel + 1, 0, 0);
			} else {
				TouchBehavior.getMapDisplay(owner).pan(this.offset, this.anchor);
			}
			owner.currentState = owner.dragState;
		} else {
			owner.pressState.drag(p1);
		}
	}
	
	public final void press(Point p1) {
		boolean isNear = TouchBehavior.isNear(owner.lastPoint, p1);
		long time = owner.elapsedSinceLastCall();
		// Only a press 250 ms or more after the last one, or 16 or more pixels away on either
		// axis, starts a new press; otherwise it is ignored.
		if (time >= 250L || !isNear) {
			owner.pressState.press(p1);
		}
	}
}
