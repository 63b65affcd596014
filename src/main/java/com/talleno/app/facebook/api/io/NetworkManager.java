/*
 * Single shared worker thread. addToQueue appends a Runnable to a Vector and notifies. run, on the
 * thread that start creates, waits on the same monitor until the queue has an entry, takes the
 * head and runs it outside the lock. Requests queued before start is called wait until it is.
 */
package com.talleno.app.facebook.api.io;

import java.util.Vector;

/**
 * Runs the queued network requests one after another on its own thread, so the UI thread never
 * waits for the network.
 */
public class NetworkManager implements Runnable {
    private static final NetworkManager instance = new NetworkManager();
    private final Vector queue = new Vector();
    private Thread thread;

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * Starts the thread that runs the queued requests; once it runs, further calls leave it be.
     */
    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Queues a request; the network thread runs it after those queued before it.
     */
    public synchronized void addToQueue(Runnable request) {
        queue.addElement(request);
        notify();
    }

    public void run() {
        while (true) {
            Runnable request;
            synchronized (this) {
                // A loop, not an if, so a wake-up that finds the queue still empty waits again.
                while (queue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread for good; thread stays non-null, so start
                        // does not launch another.
                        return;
                    }
                }
                request = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            // Runs outside the lock, so addToQueue is not blocked while a request is running.
            try {
                request.run();
            } catch (RuntimeException e) {
                // A failing request must not stop the ones queued after it.
                e.printStackTrace();
            }
        }
    }
}
