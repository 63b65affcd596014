package app.copyright;

import com.nokia.maps.map.Point;

/**
 * Base touch state: a release pans the map, a press switches to the press state.
 */
class GestureState {
	 final TouchBehavior owner;

	 GestureState(TouchBehavior behavior) { this.owner = behavior; }

	 /**
	  * A release from this state pans by the distance from the last point, then makes that point
	  * the new reference.
	  */
	 public void drag(Point p1) {
		owner.currentState = owner.dragState;
		TouchBehavior.getMapDisplay(owner).pan(p1, owner.lastPoint);
		owner.lastPoint = p1;
	 }
  
	 public void press(Point p1) {
		owner.lastPoint = p1;
		owner.elapsedSinceLastCall();
		owner.currentState = owner.pressState;
	 }
}
