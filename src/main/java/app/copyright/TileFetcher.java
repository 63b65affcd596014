package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.core.Log;

import java.util.Stack;

public final class TileFetcher 
{
    /**
     * The array is static, so constructing a new fetcher first shuts down the threads started by
     * the previous one.
     */
    static TileWorker[] workers;

    /** The pending requests. */
    final Stack pending;
    final TileCallback listener;

    /**
     * Whether the fetcher has been started; cleared after a fatal worker error.
     */
    boolean running;

    TwoLevelCache cache;

    public TileFetcher(TileCallback callback, int maxTiles,
            int noDownloaderThreads) 
    {
        listener = callback;
        running = false;

        // The first argument is 16 or 6 times maxTiles, chosen by isSeries60.
        cache = new TwoLevelCache(
                (ApplicationContext.Session.isSeries60() ? 16 : 6) * maxTiles,
                maxTiles);

        pending = new Stack();

        // These threads belong to an earlier fetcher; they are stopped before the shared array is
        // replaced.
        if (workers != null) {
            for (int wi = 0; wi < workers.length; wi++) {
                workers[wi].shutdown();
                workers[wi] = null;
            }
            
        }
        Log.log(20, "TileFetcher Threads",
                noDownloaderThreads);
        workers = new TileWorker[noDownloaderThreads];

        // Workers start at once, but notifyWorkers does nothing until start sets running.
        for (int wi = 0; wi < workers.length; wi++) {
            workers[wi] = new TileWorker(this, cache, wi);
            workers[wi].start();
        }
    }

    public final void start() 
    {
        running = true;
        notifyWorkers();
    }

    

    /**
     * Wakes up the worker threads waiting for pending requests.
     */
    public final void notifyWorkers() 
    {
        if (!running) {
            return;
        }

        Log.log(4, "notifyWorkers", pending.size());

        synchronized (pending) {
            pending.notifyAll();
        }
    }

    /**
     * @return the request which has the next tile to download, or null if
     * there is none.
     */
    final TileSpec takeRequest()
            throws InterruptedException 
    {
        TileSpec req;
        TileSpec candidate = null;
        TileSpec[] requests;

        // Copy under the lock so the cache lookups below run without holding it.
        synchronized (pending) {
            requests = new TileSpec[pending.size()];
            pending.copyInto(requests);
        }

        // When several requests are cached, the last one in the snapshot wins.
        for (int i = 0; i < requests.length; i++) {
            if (null != cache.getTile(requests[i])) {
                candidate = requests[i];
            }
        }

        synchronized (pending) {
            // Check membership again, because another worker may have taken the candidate since
            // the snapshot.
            if (candidate != null && pending.contains(candidate)) {
                // Use this request as it is in the cache and hence cheaper.
                req = candidate;
                pending.removeElement(candidate);
            } else if (!pending.isEmpty()) {
                // With no cached candidate, the newest request is served first (LIFO).
                req = (TileSpec) pending.pop();
            } else {
                return null;
            }
        }

        return req;
    }

    /**
     * Does not wake workers; call notifyWorkers after adding requests.
     */
    public final void addRequest(TileSpec request) 
    {
        Log.log(8, "addNoNotfiy", pending.size());
        synchronized (pending) {
            pending.addElement(request);
        }
    }
}
