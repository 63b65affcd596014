package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.ConnectionMonitor;
import com.nokia.maps.core.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opens HTTP connections and keeps released connections for a short while;
 * a background thread closes them once the pool has been idle.
 */
public final class HttpConnectionPool {

	/**
	 * Singleton instance of this class.
	 */
	private static HttpConnectionPool instance;

	/**
	 * Number of connections opened and not yet closed by the closer thread.
	 */
	int activeCount = 0;

	/**
	 * Time (ms) of the last recycle; Long.MAX_VALUE after a connection is opened.
	 */
	long lastActivityTime;

	private HttpConnectionPool () {
		pooledConnections = new Vector();
		// Long.MIN_VALUE marks a pool that has never recycled. Unlike Long.MAX_VALUE, it lets the
		// first openConnection raise onPreconnect.
		lastActivityTime = Long.MIN_VALUE;

		(new ConnectionCloser(this)).start();
	}

	/**
	 * The pool is created on first use, and creating it also starts the closer thread.
	 */
	private static HttpConnectionPool getInstance() {

		if (instance == null)
			instance = new HttpConnectionPool();
		
		return instance;
	}
   
	/**
	 * A null connection is ignored. The time is set before the connection is queued, and notifyAll
	 * wakes the closer thread waiting on the vector.
	 */
	public static void recycle(HttpConnection connection) {
		HttpConnectionPool pool = getInstance();

		if (connection != null) {
			pool.lastActivityTime = System.currentTimeMillis();
			synchronized (pool.pooledConnections) {
				pool.pooledConnections.addElement(connection);
				pool.pooledConnections.notifyAll();
			}
		}
	}
   
	/** Released connections waiting to be closed */
	final Vector pooledConnections;

	/**
	 * Method for getting end-to-end HTTP connection for given  URL.
	 *
	 * @param url Url for the next connection.
	 * @param accept Accept-header data. Comma separated list of accepted content types.
	 * @param headers Extra request properties or null.
	 * @return Connection created using the given URL and header.
	 */
	public static HttpConnection openConnection(String url, String accept, Hashtable headers) throws IOException {
        HttpConnection conn;
        String host = null;
        StringBuffer requestUrl;
        int requestLength;

        HttpConnectionPool pool = HttpConnectionPool.getInstance();
        boolean empty = pool.pooledConnections.isEmpty();
        // onPreconnect fires only when nothing is pooled, no connection is counted as open, and
        // the last event was not an open.
        boolean check =  empty && Long.MAX_VALUE != pool.lastActivityTime && pool.activeCount == 0;

        if (check) {
            if (null != ConnectionMonitor.getInstance().getListener()) {
                ConnectionMonitor.getInstance().getListener().onPreconnect();
            }
        }
        
        String additionalHost = ApplicationContext.getInstance().getAdditionalData("X-Online-Host");

        if (additionalHost != null) {
            // Route through the proxy host, keeping the original host for a header.
            int host_end = url.indexOf('/', 7);
            host = url.substring(7, host_end);
            requestUrl = new StringBuffer();
            requestUrl.append("http://");
            requestUrl.append(additionalHost);
            requestUrl.append(url.substring(host_end));
            Log.log(18, "cmProxy set", additionalHost, host);
        } else {
            requestUrl = new StringBuffer(url);
        }

        conn = (HttpConnection)Connector.open(requestUrl.toString());
        conn.setRequestMethod(HttpConnection.GET);

        // requestLength estimates the bytes sent, for ConnectionMonitor. It counts the URL plus 5,
        // and for each header the name length, the value length and 5 more. Example: a
        // 20-character User-Agent adds 10 + 20 + 5 = 35.
        requestLength = requestUrl.length() + 5;

        String ua = ApplicationContext.getInstance().getAdditionalData("User-Agent");
        if (ua != null && 0 < ua.length()) {
            conn.setRequestProperty("User-Agent", ua);
            // Add to total request length with one CRLF.
            requestLength += 10 + ua.length() + 5;
        }

        // Set Accept-header.
        if (accept != null && 0 < accept.length()) {
            conn.setRequestProperty("Accept", accept);
            // Add to total request length with one CRLF.
            requestLength += 6 + accept.length() + 5;
        }

        // Add cache and keep-alive headers to requests.
        // These must be included in request length.
        conn.setRequestProperty("Cache-Control", "max-age=86400");
        requestLength += 31;
        conn.setRequestProperty("Connection", "keep-alive");
        requestLength += 25;

        // Set Host-header, if in-path proxy is used.
        if (host != null) {
            conn.setRequestProperty("X-Online-Host", host);
            // Add to total request length with one CRLF.
            requestLength += 13 + host.length() + 5;
        }

        // Add headers to request length.
        conn.setRequestProperty("Content-Length", "0");
        requestLength += 21;

        // Notify used for monitoring.
        ConnectionMonitor.getInstance().notifySent(requestLength);

        // Set session id and client id headers for logging and debugging.
        conn.setRequestProperty("X-NLP-SID", ApplicationContext.getInstance().getSessionId());
        conn.setRequestProperty("X-NLP-CL", ApplicationContext.getInstance().getVersionString());
 
        // Put requested extra headers to connection.
        if (headers != null) {
            // These headers and the two session headers above are set after notifySent, so
            // requestLength does not count them.
            Enumeration e = headers.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();
                String value;
                try {
                    // A key or value that is not a String throws ClassCastException, which is
                    // rethrown as IOException. Null values are skipped.
                    value = (String) headers.get(key);
                    if (value != null) {
                        conn.setRequestProperty((String) key, value);
                    }
                } catch (Exception ex) {
                    throw new IOException("Invalid http header"+
                                          "\n"+ex.getMessage());
                }
            }
        }

        Log.log(20, "createConnection ok:", requestUrl.toString());

        pool = HttpConnectionPool.getInstance();
        // While lastActivityTime is Long.MAX_VALUE the closer never finds the pool idle. It stays
        // so until the next recycle. Both fields change under the lock that the closer holds while
        // it reads the pool.
        synchronized (pool.pooledConnections) {
            pool.activeCount += 1;
            pool.lastActivityTime = Long.MAX_VALUE;
        }
        return conn;
    }

}
