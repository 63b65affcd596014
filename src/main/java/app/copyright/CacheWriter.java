/*
 * Background thread that writes queued cache entries to disk in batches. enqueue pushes an entry
 * onto a shared stack and wakes the thread. doWork waits for work, pauses briefly, drains the
 * stack into FileCache.store, then rewrites the info file. Every access to the stack is
 * synchronized on the stack, which is also the monitor for wait and notify. Any error other than
 * an interrupt empties the queue and stops the thread.
 */
package app.copyright;

import com.nokia.maps.core.Log;

import java.io.IOException;
import java.util.Stack;

public final class CacheWriter extends WorkerThread {
    private FileCache cache;
    private final Stack queue;

    CacheWriter(FileCache parent) {
        this.cache = parent;
        this.queue = new Stack();
    }

    protected final void doWork() throws IOException, InterruptedException {
        synchronized (this.queue) {
            // Blocks until enqueue or shutdown calls notify.
            if (0 == this.queue.size()) {
                synchronized (this.queue) {
                    // Woken by notify from enqueue or shutdown. shutdown also interrupts, which
                    // ends this doWork with InterruptedException.
                    this.queue.wait();
                }
            }
        }

        // Give more entries a moment to arrive before writing the batch.
        synchronized (this.queue) {
            this.queue.wait(250L);
        }

        boolean found;
        do {
            CacheEntry cacheEntry = null;
            synchronized (this.queue) {
                if (0 < this.queue.size()) {
                    // A Stack pops the most recently queued entry first, so newer entries are
                    // written before older ones.
                    cacheEntry = (CacheEntry) this.queue.pop();
                }
            }

            if (cacheEntry != null) {
                // An IOException here leaves doWork and reaches onError through the run loop.
                this.cache.store(cacheEntry);
                found = true;
            } else {
                found = false;
            }
        } while (found);

        // Saves entryCount, which store raises through openForWrite for each new file.
        this.cache.writeInfo(false);
    }

    protected final void onError(Throwable e) {
        Log.log(33, "CacheWriter fatal error. Cache disabled.", e);
        synchronized (this.queue) {
            // Pending entries are dropped, and super.onError then ends the run loop.
            this.queue.setSize(0);
        }

        super.onError(e);
    }

    protected final void afterWork() {
    }

    public final void clearQueue() {
        synchronized (this.queue) {
            this.queue.setSize(0);
        }
    }

    public final void shutdown() {
        super.shutdown();
        synchronized (this.queue) {
            // running is already false, so run leaves its loop after the interrupted wait.
            this.interrupt();
            this.queue.notify();
        }

        synchronized (this.queue) {
            this.queue.setSize(0);
        }
    }

    public final void enqueue(CacheEntry entry) {
        synchronized (this.queue) {
            // Entries offered before run sets running, or after shutdown, are dropped.
            if (super.running) {
                this.queue.push(entry);
                this.queue.notify();
            }

        }
    }
}
