package app.copyright;

import com.nokia.maps.core.Log;
import com.nokia.maps.map.MapComponent;

import javax.microedition.lcdui.Canvas;

public final class TouchEventProcessor implements Runnable
{
	final static int EVENT_CLICK = 1;
	final static int EVENT_RELEASE = 2;
	final static int EVENT_PROGRESS = 3;
	final static int EVENT_STOP = 4;
   
	private int elapsedCount = 0;
	private boolean moving = false;	// true while a drag is in progress
	private boolean doing = false; // true if new drag input arrived since the last run
	private boolean undelivered = false; // true while a press or release waits for its run

	private TaskScheduler scheduler;
	private ScheduledTask scheduledTask;
	private ComponentProvider componentProvider;

	private PointerPosition pointerEvent;
	private Canvas canvas;

    public TouchEventProcessor(Canvas canvas, TaskScheduler scheduler, ComponentProvider componentProvider)
    {
    	pointerEvent = new PointerPosition();
		this.canvas = canvas;
		this.scheduler = scheduler;
		this.componentProvider = componentProvider;
    }

    public final void run() {
		// No new drag input: wait a few more ticks, then end the drag
		if (false == doing && moving)
 		{
			// Idle ticks 1 to 9 only repaint and reschedule. The tenth comes about 500 ms after
			// the last drag input. It falls through and dispatches EVENT_STOP as a release at the
			// last position.
			if (++elapsedCount < 10L) {
				pointerEvent.kind = EVENT_PROGRESS;
				scheduledTask = scheduler.schedule(this, 50L);
				canvas.repaint();
				return;
			}
			doing = true;
			elapsedCount= 0;
			pointerEvent.kind = EVENT_STOP;
		}

		undelivered = false;
		Log.log(4, "ProcessEvent", pointerEvent.kind, pointerEvent.px.getX(), pointerEvent.px.getY());
		MapComponent[] captors = componentProvider.getComponents();
		boolean captured = false;
		// The first listener that returns true captures the event. Components without a listener
		// are skipped. With no components nothing is dispatched, and moving keeps its value.
		for (int i = 0; !captured && i < captors.length; i += 1) {
			MapComponent captor = captors[i];
			if (captor.getEventListener() == null)
				continue;
			switch (pointerEvent.kind) {
				case EVENT_CLICK: {
					moving = false;
					captured = captor.getEventListener().pointerPressed(pointerEvent.px.getX(), pointerEvent.px.getY());
					break;
				}
				case EVENT_PROGRESS: {
					moving = true;
					captured = captor.getEventListener().pointerDragged(pointerEvent.px.getX(), pointerEvent.px.getY());
					break;
				}
				case EVENT_RELEASE:
				case EVENT_STOP: {
					moving = false;
					elapsedCount = 0;
					captured = captor.getEventListener().pointerReleased(pointerEvent.px.getX(), pointerEvent.px.getY());
					break;
				}
				default:
					break;
			}
		}

		doing = false;

		if (moving)
		{
			// Poll again while the drag is in progress
			scheduledTask = scheduler.schedule(this, 50L);
		}
		
		if (captured)
			canvas.repaint();
	}

	private void cancelPending()
	{
		if (scheduledTask != null)
		{
			scheduledTask.cancel();
			scheduledTask = null;
		}
		// A press or release the timer has not run yet is handed on now, before the next event
		// takes its place (a quick tap's release would otherwise come without its press).
		if (undelivered)
			run();
	}

	/**
	 * Only the first drag of a gesture schedules a tick. Later drags only overwrite the
	 * coordinates, so several drags between two ticks are merged into one dispatch.
	 */
	public final void onDrag(int x, int y) {
		elapsedCount = 0;
		if (!moving) {
			cancelPending();
			scheduledTask = scheduler.schedule(this, 50L);
			moving = true;
			pointerEvent.kind = EVENT_PROGRESS;
		}
		// Set after cancelPending, whose run of a waiting press clears it.
		doing = true;
		pointerEvent.setX(x);
		pointerEvent.setY(y);
	}

	/**
	 * Presses and releases cancel any pending tick and dispatch at once, which ends a drag in
	 * progress.
	 */
	public final void onPress(int x, int y) {
		cancelPending();
		elapsedCount = 0;
		moving = false;
		pointerEvent.kind = EVENT_CLICK;
		pointerEvent.setX(x);
		pointerEvent.setY(y);
		undelivered = true;
		scheduledTask = scheduler.schedule(this, 0L);
	}

	public final void onRelease(int x, int y) {
		cancelPending();
		elapsedCount = 0;
		moving = false;
		pointerEvent.kind = EVENT_RELEASE;
		pointerEvent.setX(x);
		pointerEvent.setY(y);
		undelivered = true;
		scheduledTask = scheduler.schedule(this, 0L);
	}
}
