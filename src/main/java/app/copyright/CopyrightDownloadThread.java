package app.copyright;

/** 
 * Downloads the map schemes and copyrights and notifies the listeners.
 */
final class CopyrightDownloadThread extends Thread
{
	final private CopyrightManager owner;

	CopyrightDownloadThread( CopyrightManager owner )
	{
		this.owner = owner;
	}

	public final void run()
	{
		try
		{
			synchronized(owner.lock)
			{
				owner.downloading = true;
				if( ! owner.schemesLoaded )
				{
					owner.downloadMapSchemas();
					owner.downloadCopyright();
					// Set only after both downloads return, so a failure leaves it false and the
					// next thread retries.
					owner.schemesLoaded = true;
				}
				owner.downloading = false;
			}		
			owner.notifyListeners();
		}
		catch( Throwable error )
		{
			Throwable cloneError = new RuntimeException( new StringBuffer( "Copyrights not available. " )
					.append( "An error occurred while trying to download the copyrights. " )
					.append( "Please check your internet settings. " )
					.append( error.getMessage() )
					.toString() );
			synchronized(owner.lock)
			{
				owner.downloading = false;
			}
			owner.notifyError( cloneError );
		}
	}
}
