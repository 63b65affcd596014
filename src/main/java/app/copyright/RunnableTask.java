/*
 * Task type that TaskScheduler creates; it adds nothing to ScheduledTask.
 */
package app.copyright;

final class RunnableTask extends ScheduledTask
{
  public RunnableTask(Runnable task)
  {
    super(task);
  }
}
