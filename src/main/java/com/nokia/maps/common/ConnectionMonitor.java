/*
 * Process-wide byte counter reached through getInstance. Network code adds to the sent and
 * received totals, which are longs guarded by the instance lock, and readers get their sum. The
 * listener is only stored and returned here.
 */
package com.nokia.maps.common;

/**
 * Counts the bytes the map library sends and receives, and tells a listener when it is about to
 * connect and when its connections have gone idle.
 */
public final class ConnectionMonitor
{
	/**
	 * Told before the first connection after an idle period, and when the connections go idle.
	 */
	public interface Listener
	{
		void onPreconnect();

		void onDisconnect();
	}

	private static ConnectionMonitor instance;

	private Listener listener;
	private long sent;
	private long received;

	private ConnectionMonitor()
	{
	}

	/**
	 * Synchronized so that two first calls at the same time still create one instance.
	 */
	public static synchronized ConnectionMonitor getInstance()
	{
		if( instance == null )
		{
			instance = new ConnectionMonitor();
		}
		return instance;
	}

	public final Listener getListener()
	{
		return listener;
	}

	public final void setListener( Listener listener )
	{
		this.listener = listener;
	}

	public final synchronized void notifySent( int bytes )
	{
		sent += bytes;
	}

	public final synchronized void notifyReceived( int bytes )
	{
		received += bytes;
	}

	/**
	 * Both totals are read under one lock, so the sum never includes half of an update.
	 */
	public final synchronized long getTotalSentAndReceived()
	{
		return sent + received;
	}
}
