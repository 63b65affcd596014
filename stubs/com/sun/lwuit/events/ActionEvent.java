/*
 * Stand-in for LWUIT's ActionEvent (com.sun.lwuit.events), which no registry serves: the event a
 * Button or Command sends; a listener that consumes it stops its delivery to the later listeners.
 */
package com.sun.lwuit.events;

public class ActionEvent {

	private final Object source;
	private boolean consumed;

	public ActionEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
