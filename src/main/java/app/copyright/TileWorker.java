package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.core.Log;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * One download thread; all workers share the fetcher's pending stack and the cache.
 */
final class TileWorker extends Thread 
{

    private TileFetcher fetcher;

    /** Flag to tell the background download loop to finish downloading and exit.*/
    private boolean running;
    private final TwoLevelCache cache;
    private final int workerIndex;

    TileWorker( TileFetcher fetcher, TwoLevelCache cache,
            final int workerIndex ) 
    {
        this.fetcher = fetcher;
        this.cache = cache;
        this.workerIndex = workerIndex;
        this.running = true;
    }

    /**
     * Shutdown this worker thread.
     */
    public final void shutdown() 
    {
        // The flag is cleared before interrupting, so the loop ends instead of resuming after the
        // InterruptedException.
        running = false;
        this.interrupt();
    }

    private void handleError(Throwable error) 
    {
        // Removes any others so that in the event loop at run() the queue
        // check will fail and drop out of the loop.
        fetcher.pending.setSize(0);

        // Only notify the listener if it is not shutting down.
        if (fetcher.running) {
            // Cleared before the callback, so later errors skip the listener and notifyWorkers
            // turns into a no-op.
            fetcher.running = false;
            fetcher.listener.onTileError(error);
        }
    }

    /**
     * Main download loop for this worker thread.
     */
    public final void run() 
    {
        while (running) {
            try {
                TileSpec current = null;

                do {
                    // If no request is available then wait for one.
                    synchronized (fetcher.pending) {
                        // Waits only when the stack is empty; notifyWorkers or an interrupt from
                        // shutdown wakes it.
                        if (fetcher.pending.isEmpty()) {
                            fetcher.pending.wait(); 
                        }
                    }

                    // With multiple workers some threads should only work on 
                    // downloading if there is sufficient memory available.
                    // Thread(0) always works. If not then sleep a bit to give
                    // the garbage collector some play.
                    if (workerIndex != 0
                            && ApplicationContext.Session.getFreeMemory() <= 1024 * 1024) {
                        // Passes the wakeup on to other workers, then backs off for five seconds.
                        fetcher.notifyWorkers();
                        Thread.sleep(5000L);
                    } else if (!fetcher.pending.isEmpty()) {
                        // Another worker may have emptied the stack, so this can return null; the
                        // loop then retries.
                        current = fetcher.takeRequest();
                    }
                } while (current == null);

                byte[] tile = null;

                // A validity period of zero or less disables both the cache lookup and the store.
                boolean doCache = 0 < current.provider.getValidityPeriod();
                if (doCache) {
                    tile = cache.getTile(current);
                }

                if (tile == null) {
                    tile = current.provider.get(current.x, current.y,
                            current.zoom);
                    // Add the tile to the cache.
                    if (doCache) {
                        // The expiry is an absolute time in milliseconds: now plus the validity
                        // period.
                        final long expires = System.currentTimeMillis()
                                + current.provider.getValidityPeriod();
                        cache.put(TwoLevelCache.keyOf(current), expires,
                                current.zoom, current.x, current.y, tile);
                    }
                }

                fetcher.listener.updateTiles(current, tile);
            } catch (InterruptedIOException ioe) {
                // Interrupts only end this iteration; the while test exits if shutdown cleared
                // running.
                Log.log(17, "Interrupted IO", ioe);
            } catch (InterruptedException ie) {
                // Required to ensure clean shutdown.
            } catch (IOException iox) {
                // When configured, plain IO errors are logged and the worker moves on to the next
                // request.
                if (ApplicationContext.getInstance().isTileIOFailureIgnored()) {
                    Log.log(17, "IO Error ignored ", iox.getMessage() != null
                            ? iox.getMessage() :  iox.toString());
                } else {
                    handleError(iox);
                }
            } catch (Throwable t) {
                Log.log(17, "Downloader fatal error", t);
                // Any other throwable is fatal: the pending requests are dropped and the listener
                // is told once.
                handleError(t);
            }
        }
        Log.log(20, "Downloader exiting.");
    } 

    /**
     * Interrupts this worker thread.
     */
    final void interruptFetch() 
    {
        // Interrupts without clearing running, so the current fetch aborts but the worker keeps
        // looping.
        this.interrupt();
    }
}
