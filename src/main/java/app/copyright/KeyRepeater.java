/*
 * Sends key presses and releases to map components, and after startRepeat it sends keyRepeated
 * events every 100 ms through the task scheduler until the next press or release. Components are
 * tried in the order getComponents returns them. A press or release stops at the first listener
 * that handles it, while each repeat goes to every listener. The canvas is repainted whenever a
 * listener reports that it handled the event.
 */
package app.copyright;

import com.nokia.maps.map.MapComponent;

import javax.microedition.lcdui.Canvas;

public final class KeyRepeater implements Runnable
{
  private int lastKeyCode = -1;
  private int lastGameCode = -1;
  private int repeatCount = 0;
  /** Set when repeating starts; a press or release clears it. */
  private volatile boolean repeating = false;
  private TaskScheduler scheduler;
  private ScheduledTask repeatTask;
  private Canvas canvas;
  private ComponentProvider components;
  public KeyRepeater(Canvas canvas, TaskScheduler scheduler, ComponentProvider components)
  {
    this.canvas = canvas;
    this.scheduler = scheduler;
    this.components = components;
  }

  public void run()
  {
    MapComponent[] views;
    MapComponent view;
    // A press or release during a tick cannot cancel the next tick that one schedules; that next
    // tick ends here, without dispatching or scheduling another.
    if(!repeating)
    {
      return;
    }
    // The count is 1 on the first tick and rises by one per tick until resetRepeat sets it back to
    // zero.
    repeatCount++;
    views = components.getComponents();
    for(int i = 0; i < views.length; i++)
    {
      view = views[i];
      if(view.getEventListener() != null && view.getEventListener().keyRepeated(lastKeyCode, lastGameCode, repeatCount))
      {
        canvas.repaint();
      }
    }
    // The tick schedules the next one and keeps the returned task, so resetRepeat can cancel
    // whichever tick is pending.
    repeatTask = scheduler.schedule(this , 100);

  }

  private void resetRepeat()
  {
    repeatCount = 0;
    repeating = false;
    // Clearing the task also lets the next startRepeat begin a new repeat chain.
    if(repeatTask != null)
    {
      repeatTask.cancel();
      repeatTask = null;
    }
  }

  public final boolean dispatchKeyReleased(int keyCode, int gameCode)
  {
    boolean dispatched = false;
    MapComponent[] views;
    MapComponent view;
    resetRepeat();
    lastKeyCode = keyCode;
    lastGameCode = gameCode;
    views = components.getComponents();
    for(int i = 0; i < views.length && !dispatched; i++)
    {
      view = views[i];
      if(view.getEventListener() != null)
      {
        dispatched = view.getEventListener().keyReleased(keyCode, gameCode);
      }
    }
    if(dispatched)
    {
      canvas.repaint();
    }
    return dispatched;
  }

  public final void startRepeat(int keyCode, int gameCode)
  {
    lastKeyCode  = keyCode;
    lastGameCode = gameCode;

    // While a tick is pending, a further call only changes the key codes the running chain
    // reports; the first call runs one tick at once.
    if(repeatTask == null)
    {
      repeating = true;
      run();
    }
  }

  public final boolean dispatchKeyPressed(int keyCode, int gameCode)
  {
    boolean dispatched = false;
    MapComponent[] views;
    MapComponent view;
    resetRepeat();
    lastKeyCode = keyCode;
    lastGameCode = gameCode;
    views = components.getComponents();
    for(int i = 0; i < views.length && !dispatched; i++)
    {
      view = views[i];
      if(view.getEventListener() != null)
      {
        dispatched = view.getEventListener().keyPressed(keyCode, gameCode);
      }
    }
    if(dispatched)
    {
      canvas.repaint();
    }
    return dispatched;
  }
}
