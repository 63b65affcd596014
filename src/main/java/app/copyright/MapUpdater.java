package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.core.Log;

/**
 * A updater that runs component updates and tile downloads in a background
 * thread, without blocking the UI thread.<br>
 * Update requests wake the thread up through notify.
 * @see DefaultMapDisplay
 */
public final class MapUpdater extends Thread {

  private final Object lock;
  private boolean running;
  private final DefaultMapDisplay listener;
  private boolean tilesPending;
  private boolean componentsPending;
  private boolean fullUpdate;

  /**
   * Constructor.
   *
   * @param onlineMapEventListener Listenre for online map components.
   */
  public MapUpdater(final DefaultMapDisplay onlineMapEventListener) {
    listener = onlineMapEventListener;
    lock = new Object();
  }

  /**
   * Request update of TileUpdater.
   */
  public void requestTileUpdate() {
    // start the downloader in background.
    synchronized (lock) {
      tilesPending = true;
      lock.notify();
    }
  }

  /**
   * Request update of MapComponents.
   *
   * @param fullUpdate_ Whether a full update is requested.
   */
  public void requestComponentUpdate(final boolean fullUpdate_) {
    synchronized(lock) {
      if (fullUpdate_) {
        // A pending full update is never downgraded by a later partial request; it is cleared only
        // once run consumes it.
        fullUpdate = fullUpdate_;
      }
      componentsPending = true;
      lock.notify();
    }
  }

  /**
   * Stops the downloader.
   */
  public void shutdown() {
    synchronized (lock) {
      running = false;
      // Interrupting breaks a wait in run with InterruptedException, which ends the thread.
      interrupt();
    }
  }

  /**
   * Downloader thread entry point.
   */
  public void run() {
    running = true;
    final Object sleepLock = new Object();
    try {
      while (running) {
        synchronized (lock) {
          // Flags are tested under the lock, so a request made before the wait is not missed; a
          // wakeup with nothing pending just runs an empty round.
          if (!(tilesPending || componentsPending)) {
            lock.wait();
          }
        }
        // wait for a while to collect all pending tile requests.
        ApplicationContext.Session.wait(sleepLock, 7);
        boolean update_components, full_update;
        // Flags are copied and cleared under the lock while the listener runs outside it, so
        // requests arriving meanwhile are kept for the next round.
        synchronized (this.lock) {
          update_components = componentsPending;
          componentsPending = false;
          full_update = fullUpdate;
          fullUpdate = false;
        }
        // Components are updated before tiles in each round.
        if (update_components) {
          Log.log(8, "UpdateComponents start", full_update);
          listener.updateComponents(full_update);
          Log.log(8, "UpdateComponents end");
        }
        boolean update_tiles;
        synchronized (this.lock) {
          update_tiles = tilesPending;
          tilesPending = false;
        }
        if(update_tiles) {
          Log.log(8, "UpdateTiles start");
          listener.startOnlineDownload();
          Log.log(8, "UpdateTiles end");
        }
      }
    }
    catch (InterruptedException e) {
      // ignore InterruptedException.
      Log.log(1, "MapUpdater interrupted", e);
    }
    catch(Throwable e) {
      Log.log(1, "MapUpdater exception", e);
      // Any other failure ends the loop for good after it is reported to the listener.
      listener.onTileError(e);
    }
  }
}
