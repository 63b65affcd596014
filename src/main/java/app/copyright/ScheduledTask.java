/*
 * Timer task that runs its action at most once: run and cancel both clear the action under the
 * same lock, so after cancel returns the action never runs.
 */
package app.copyright;

import java.util.TimerTask;

public class ScheduledTask extends TimerTask
{

  private Runnable action;

  public ScheduledTask(Runnable action)
  {
    this.action = action;
  }

  public synchronized void run()
  {
    if(action != null)
    {
      action.run();
    }
    action = null;
  }

  public synchronized boolean cancel()
  {
    if(action == null)
    {
      return true;
    }
    else
    {
      action = null;
      return super.cancel();
    }
  }

}
