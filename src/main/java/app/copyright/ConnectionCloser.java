/*
 * Runs as a low-priority endless loop that waits on the pool's vector of released connections,
 * closes them outside the lock, keeps one open while the pool was active in the last 5 seconds,
 * and reports a disconnect once idle with none open.
 */
package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.ConnectionMonitor;

import javax.microedition.io.HttpConnection;

final class ConnectionCloser extends Thread {
	private final HttpConnectionPool pool;

	ConnectionCloser(HttpConnectionPool myPool) {
		this.pool = myPool;
	}

	// in a separate thread, close pooled connections
	// when there is an idle period
	public final void run() {
		setPriority(Thread.MIN_PRIORITY);

		while (true) {
			synchronized (this.pool.pooledConnections) {
				// Wake up the thread for doing cleaning work
				long milliSecondsToSleep = Math.max(5000L, 5000L + System.currentTimeMillis() - this.pool.lastActivityTime);

				// With one pooled connection it waits with a timeout. With none it waits until
				// notified, as recycle does. With two or more it skips waiting and goes straight
				// to closing.
				if (1 == this.pool.pooledConnections.size()) {
					ApplicationContext.Session.wait(pool.pooledConnections, milliSecondsToSleep);
				} else if (pool.pooledConnections.isEmpty()) {
					ApplicationContext.Session.wait(pool.pooledConnections);
				}
			}
			boolean quiesced = System.currentTimeMillis() - this.pool.lastActivityTime >= 5000L;
			boolean closed = false;
			do {
				HttpConnection c = null;
				synchronized (this.pool.pooledConnections) {
					// keep one connection unless the pool has been idle
					int index = quiesced ? 0 : 1;
					// Elements are always taken from the front. When not idle, the loop stops with
					// one connection left. When idle, it drains the vector.
					if (index < this.pool.pooledConnections.size()) {
						c = (HttpConnection) this.pool.pooledConnections.elementAt(0);
						this.pool.pooledConnections.removeElementAt(0);
					}
				}
				if (c != null) {
					synchronized (this.pool.pooledConnections) {
						this.pool.activeCount -= 1;
						this.pool.pooledConnections.notifyAll();
					}
					ApplicationContext.Session.closeIgnoreErrors(c);
					closed = true;
				} else {
					closed = false;
				}
			} while (closed);
			if (quiesced && this.pool.activeCount == 0)
				if (null != ConnectionMonitor.getInstance().getListener())
					ConnectionMonitor.getInstance().getListener().onDisconnect();
		}
	}

}
