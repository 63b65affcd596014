package app.copyright;

import com.nokia.maps.core.Log;

import java.io.IOException;

public final class CacheCleaner extends WorkerThread
{
  private FileCache storage;
  private boolean pending;
  private boolean running;
  private final Object lock;

  /**
   * Starts with pending set, so the first doWork runs a cleanup at once.
   */
  CacheCleaner(FileCache storage)
  {
    this.storage = storage;
    this.lock = new Object();
    this.pending = true;
  }

  protected final void doWork() throws IOException, InterruptedException
  {
    if(this.pending == true)
    {
      this.pending = false;
      this.running = true;
      String path = this.storage.getRootPath() + '/';
      Log.log(36, "Starting cleanup", path);
      storage.cleanDirectory(path, false);
      this.running = false;
    }

    // Waits until signal() notifies. A signal during cleanup sets pending again, so the next pass
    // runs without waiting.
    synchronized(lock)
    {
      if(this.pending == false)
      { //still false, nothing to do
        lock.wait();
      }
    }
  }

  protected final void afterWork()
  {
    this.running = false;
  }

  public final void shutdown()
  {
    super.shutdown();
    // Interrupts the worker so it leaves a wait or a cleanup promptly.
    this.signal(true);
  }

  /**
   * Signal that a new work is being submitted.
   * If interrupt is set, the worker thread is interrupted.
   * If not, a waiting worker is woken up unless a cleanup is running.
   */
  public final void signal(boolean interrupt)
  {
    synchronized(lock)
    {
      this.pending = true;
      if(interrupt)
      {
        // request to cut in.
        this.interrupt();
      }
      else
      {
        // During a cleanup the worker is not waiting; pending alone makes it run again afterwards.
        if(!this.running)
        {
          lock.notify();
        }
      }
    }
  }

}
