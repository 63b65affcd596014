/*
 * Base loop for the cache's background threads. run keeps calling doWork while running is true and
 * calls afterWork after each attempt. An interrupt is logged and the loop continues; any other
 * error goes to onError, which by default stops the loop.
 */
package app.copyright;

import com.nokia.maps.core.Log;

import java.io.IOException;

public abstract class WorkerThread extends Thread {
    /**
     * Set true when run starts. CacheWriter.enqueue reads it to refuse entries before start and
     * after shutdown.
     */
    boolean running = false;

    protected abstract void doWork() throws IOException, InterruptedException;

    protected abstract void afterWork();

    protected void onError(Throwable e) {
        this.shutdown();
    }

    protected void shutdown() {
        this.running = false;
    }

    public void run() {
        this.setPriority(Thread.MIN_PRIORITY);
        this.running = true;

        while (this.running) {
            try {
                this.doWork();
            } catch (InterruptedException e) {
                Log.log(36, "Interrupted");
            } catch (Throwable e) {
                this.onError(e);
            } finally {
                this.afterWork();
            }
        }

        Log.log(36, "Thread exiting.");
    }
}
