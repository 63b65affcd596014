/*
 * Runs each Runnable once after a delay in milliseconds on one shared Timer thread and returns a
 * ScheduledTask that the caller can cancel.
 */
package app.copyright;

import java.util.Timer;

public final class TaskScheduler
{
  private Timer timer;

  public TaskScheduler()
  {
    timer = new Timer();
  }

  public final ScheduledTask schedule(Runnable command, long delay)
  {
    RunnableTask task = null;
    try
    {
      task = new RunnableTask(command);
      timer.schedule(task, delay);
    }
    catch(IllegalStateException e)
    {
    }
    return task;
  }
}
