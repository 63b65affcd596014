package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.ServiceError;
import com.nokia.maps.core.DataSource;
import com.nokia.maps.core.DataSourceFactory;
import com.nokia.maps.core.JSONPullParser;
import com.nokia.maps.core.Log;
import com.nokia.maps.core.PullParser;
import com.nokia.maps.core.RequestURL;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages copyright notices (map attributions) for the map schemes. 
 * <br/><br/>
 * 
 * To get access the main entry point, use the singleton <pre>CopyrightManager.getInstance()</pre>
 * method.
 * <br/><br/>
 * 
 * Place a call to {@link #selectCopyright(java.lang.String)} to select 
 * the set of copyrights for a particular map scheme. 
 * <br/><br/>
 * 
 * Call {@link #getCopyrightText(MapViewport)} to generate copyrights 
 * for the current zoom level and visible area.
 */
public final class CopyrightManager
{
	/**
	 * Guards listeners, downloading, currentEntries and the store. The download thread holds it
	 * for the whole download, so selectCopyright and getCopyrightText wait until it finishes.
	 */
	final Object lock;	
	private CopyrightStore store;
	final private Vector listeners;
	boolean schemesLoaded;
	boolean downloading;	
	private Vector currentEntries;
	private StringBuffer copyrightText;
	private static CopyrightManager instance;
	
	private CopyrightManager()
	{
		lock = new Object();
		store = new CopyrightStore();
		listeners = new Vector();
		schemesLoaded = false;
		downloading = false;	
		copyrightText = new StringBuffer();
	}
	        
	static
	{
		instance = null;
	}
	
	/**
	 * Singleton method to obtain the CopyrightManager
	 * @return The one instance of CopyrightManager
	 */
	public static CopyrightManager getInstance()
	{
		// The check is not synchronized.
		if(instance == null)
		{
			instance = new CopyrightManager();
		}
		return instance;
	}	
	/** 
	 * Get the list of available map schemes. 
	 * 
	 * @return List of ids of parsed map schemes
	 */
	public final Vector getSchemeIds()
	{
		// Returns the store's own Vector, not a copy, so callers see ids as the download appends
		// them.
		return store.schemeIds;
	}
	
	
	/**
	 * Add a CopyrightListener that gets notified once when the
	 * copyrights are loaded or could not be loaded. Starts the download
	 * thread unless a download is already running.
	 * 
	 * @param listener CopyrightListener that will be notified.
	 */
	public final void addListener( CopyrightListener listener )
	{
		boolean startThread = false;
		synchronized(lock)
		{
			listeners.addElement( listener );
			// If a download is running, the listener only joins the queue; the running thread will
			// notify it.
			if( ! downloading )
			{
				startThread = true;
			}
		}
		if( startThread )
		{
			// Started outside the lock. If schemes are already loaded, the thread only notifies
			// the queue.
			new CopyrightDownloadThread( this ).start();
		}
	}
	

	/**
	 * Check if the copyrights are loaded yet.
	 * 
	 * @return Return true if the copyrights are loaded
	 */
	public final boolean isSchemesLoaded()
	{
		return schemesLoaded;
	}
	
	
	/**
	 * Notifies and removes all queued listeners.
	 */
	final void notifyListeners()
	{
		CopyrightListener listener = null;
		do
		{
			listener = null;
			synchronized(lock)
			{
				// Listeners are taken one at a time under the lock and called outside it. A
				// listener may call back into the manager, and any listener queued meanwhile is
				// drained by this same loop.
				if( ! listeners.isEmpty() )
				{
					listener = ( CopyrightListener )listeners.firstElement();
					listeners.removeElement( listener );
				}
			}
			if( listener != null )
			{
				try
				{
					// Each listener is removed before it is called, so it is notified at most once
					// per queueing, even if it throws.
					listener.onComplete();
				}
				catch( Throwable t1 )
				{
					// Listener failures are ignored.
				}
			}
		}
		while( listener != null );
	}
	
	
	/**
	 * Passes the error to all queued listeners and removes them.
	 */
	final void notifyError( Throwable error )
	{
		CopyrightListener listener = null;
		do
		{
			listener = null;
			synchronized(lock)
			{
				if( ! listeners.isEmpty() )
				{
					listener = ( CopyrightListener )listeners.firstElement();
					listeners.removeElement( listener );
				}
			}
			if( listener != null )
			{
				try
				{
					listener.onError( error );
				}
				catch( Throwable t )
				{
					Log.log( 9, "notifyError threw", t );
				}
			}
		}
		while( listener != null );
	}
	
	/**
	 * Select the map scheme for which copyrights are requested.
	 * 
	 * The part of the id before the first period is compared with the
	 * known copyright keys; the first key it starts with is used.
	 * 
	 * @param schemeId The id of a map scheme
	 * 
	 * @see #getSchemeIds()
	 */
	public final void selectCopyright( String schemeId )
	{
		synchronized(lock)
		{
			// "normal.day" gives "normal". An id without a period makes substring throw
			// StringIndexOutOfBoundsException.
			String wantedSchemeId = schemeId.substring( 0, schemeId.indexOf( '.' ) );
			Object value = null;
			// Hashtable key order is unspecified, so when several keys are prefixes of the wanted
			// id, the chosen key is not fixed.
			Enumeration keys = store.entriesByScheme.keys();
			while( keys.hasMoreElements() )
			{
				String key = ( String )keys.nextElement();
				if( wantedSchemeId.indexOf( key ) == 0 )
				{
					value = store.entriesByScheme.get( key );
					break;
				}
			}
			// Assigned before the check, so a failed selection leaves no scheme selected, and
			// getCopyrightText then returns "".
			currentEntries = ( Vector )value;
			if( currentEntries == null )
			{
				throw new IllegalArgumentException( new StringBuffer( "No copyright" ).toString() );
			}
		}
	}
	
	
	
	
	final void downloadMapSchemas()
		throws IOException, ServiceError
	{
		// Only scheme ids are kept from this response. Zoom levels and map versions are read and
		// dropped.
		RequestURL mapDataRequestURL = new MapDataRequestURL();
		Log.log( 12, "downloadMapSchemas", mapDataRequestURL
				.toString() );
		DataSource dataSource = DataSourceFactory.createSource();
		try
		{
			dataSource.connect( mapDataRequestURL.toString() );
			PullParser jsonParser = new JSONPullParser( dataSource.openStream() );


			// A retry after a failed copyright download lists the schemes anew.
			store.schemeIds.removeAllElements();
			// The first element must be START_ELEM, or assertNext throws.
			jsonParser.assertNext( PullParser.START_ELEM );
			while( jsonParser.next() != PullParser.START_ELEM )
			{
			}
			while( jsonParser.next() != PullParser.END_ELEM )
			{
				jsonParser.assertCurrent( PullParser.START_ELEM );
				String key = jsonParser.getName();
				if( "zoomLevels".equals( key ) )
				{
					while( jsonParser.next() != PullParser.END_ELEM )
					{
						key = jsonParser.getName();
						if( "min".equals( key ) )
						{
							jsonParser.getIntValue();
						}
						else if( "max".equals( key ) )
						{
							jsonParser.getIntValue();
						}
					}
				}
				else if( "schemes".equals( key ) )
				{
					// Skips ahead past the first START_ELEM, then reads one "id" per scheme element
					// and discards the rest of that element.
					while( jsonParser.next() != PullParser.START_ELEM )
					{
					}
					jsonParser.next();
					while( jsonParser.next() != PullParser.END_ELEM )
					{
						if( "id".equals( jsonParser.getName() ) )
						{
							String schemeId = jsonParser.getValue();
							store.schemeIds.addElement( schemeId );
						}
						while( jsonParser.next() != PullParser.END_ELEM )
						{
						}
						jsonParser.next();
					}
				}
				else if( "maps".equals( key ) )
				{
					String id = null;
					boolean newest = false;

					while( jsonParser.next() != PullParser.END_ELEM )
					{
						while( jsonParser.next() != PullParser.END_ELEM )
						{
							key = jsonParser.getName();
							if( "id".equals( key ) )
							{
								// This value is only set, if the 'newest' value isn't already found to be set on 'true'.
								if( ( id == null ) || ( !newest ) )
								{
									id = jsonParser.getValue();
								}
							}
							if( "newest".equals( key ) )
							{
								newest = "true".equals( jsonParser.getValue() ) ? true : false;
							}

						}
						jsonParser.next();
					}
					if( newest && id != null )
					{
						// The four version numbers are parsed but not used.
						int index1 = id.indexOf( '.' );
						int index2 = id.indexOf( '.', index1 + 1 );
						int index3 = id.indexOf( '.', index2 + 1 );
						Integer.parseInt( id.substring( 0, index1 ) );
						Integer.parseInt( id.substring( index1 + 1, index2 ) );
						Integer.parseInt( id.substring( index2 + 1, index3 ) );
						Integer.parseInt( id.substring( index3 + 1 ) );
					}
				}
				else
				{
					// Unknown top-level keys are skipped whole.
					jsonParser.skipCurrentElem();
				}
			}
		}
		finally
		{
			// Runs on parse errors too, so the connection is always closed.
			dataSource.close();
		}
	}
	
	
	
	
	

	/**
	 * Generate textual copyrights for the viewport's current
	 * zoom level and location. 
	 * 
	 * @param viewport The viewport for which copyrights 
	 * information should be generated.
	 * 
	 * @return Copyright labels for the given area, separated by ", ".
	 */
	public final String getCopyrightText( MapViewport viewport )
	{		
		synchronized(lock)
		{
			GeoBoundingBox visible = viewport.getVisibleBounds();
			// A fresh buffer per call; with no scheme selected the result is "".
			copyrightText = new StringBuffer();
			for( int j = 0; ( currentEntries != null ) && ( j < currentEntries.size() ); j++ )
			{
				CopyrightEntry entry = ( CopyrightEntry )currentEntries.elementAt( j );
				// Both zoom bounds are inclusive. An entry with no levels in its data keeps the
				// defaults and matches every zoom.
				if( ( viewport.zoom >= entry.minLevel ) && ( viewport.zoom <= entry.maxLevel ) )
				{
					// An entry without boxes applies everywhere. One with boxes needs at least one
					// box intersecting the visible bounds.
					if( entry.boxes != null )
					{
						boolean found = false;
						for( int j1 = 0; j1 < entry.boxes.size(); j1++ )
						{
							GeoBoundingBox box = ( GeoBoundingBox )entry.boxes.elementAt( j1 );
							if( box.intersects( visible ) )
							{
								found = true;
								break;
							}
						}

						if( !found )
						{
							continue;
						}
					}
					// Labels keep list order, so entries "A" and "B" give "A, B".
					if( copyrightText.length() > 0 )
					{
						copyrightText.append( ", " );
					}
					copyrightText.append( entry.label );
				}
			}

			return copyrightText.toString();
		}
	}

	
	final void downloadCopyright()
		throws IOException, ServiceError
	{
		RequestURL copyrightRequestURL = new CopyrightRequestURL();
		Log
				.log( 12, "downloadCopyright", copyrightRequestURL
						.toString() );
		DataSource dataSource = DataSourceFactory.createSource();
		try
		{
			dataSource.connect( copyrightRequestURL.toString() );
			PullParser jsonParser = new JSONPullParser( dataSource.openStream() );


			jsonParser.assertNext( PullParser.START_ELEM );
			while( jsonParser.next() != PullParser.END_ELEM )
			{
				String key = jsonParser.getName();
				Vector localCopies = new Vector();

				// Every element must be START_ELEM, or assertCurrent throws.
				while( jsonParser.next() != PullParser.END_ELEM )
				{
					jsonParser.assertCurrent( PullParser.START_ELEM );
					CopyrightEntry entry;
					entry = new CopyrightEntry();
					entry.parse( jsonParser );
					localCopies.addElement( entry );
				}
				// put replaces any earlier list under the same key, so a repeated download does
				// not duplicate entries.
				store.entriesByScheme.put( key, localCopies );
			}
		}
		finally
		{
			dataSource.close();
		}
	}	
}
