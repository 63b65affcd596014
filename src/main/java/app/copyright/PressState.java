package app.copyright;

import com.nokia.maps.map.Point;

/**
 * State after a press: a release near the press point is a tap.
 */
final class PressState extends GestureState {
	private final TouchBehavior owner;
	
	PressState(TouchBehavior b) {
		super(b);
		this.owner = b;
	}

	public final void drag(Point p) {
		// Example: on a 240x320 map, a tap at (200,100) gives an anchor of (80,-60).
		if (TouchBehavior.isNear(p, owner.lastPoint)) {
			// a tap: wait for a second one, remembering the tap's offset from the map centre
			DoubleTapState tapState = owner.tapState;
			tapState.owner.currentState = tapState.owner.tapState;
			tapState.anchor.setX(p.getX() - TouchBehavior.getMapDisplay(tapState.owner).getWidth() / 2);
			tapState.anchor.setY(p.getY() - TouchBehavior.getMapDisplay(tapState.owner).getHeight() / 2);
			tapState.offset.setX(0);
			tapState.offset.setY(0);
		} else {
			// The finger moved, so the release ends a drag and pans the map.
			owner.currentState = owner.dragState;
			owner.currentState.drag(p);
		}
	}
}
