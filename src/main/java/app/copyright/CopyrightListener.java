package app.copyright;

/**
 * Copyright Listeners that get notified once when the copyrights
 * are finished downloading or could not be downloaded.
 * 
 * CopyrightListeners are assigned to a copyrightManager using 
 * {@link CopyrightManager#addListener(CopyrightListener)}
 */
public interface CopyrightListener 
{
	/**
	 * The CopyrightManager calls this method when it has downloaded and 
	 * parsed the copyrights.
	 */
	public void onComplete();
	
	/**
	 * The CopyrightManager calls this method if an error occurred
	 * when it was downloading the copyright information.
	 * 
	 * It will notify the Listener using:
	 * <code>
	 * (new RuntimeException(new StringBuffer("Copyrights not available. ")
	 *              .append("An error occurred while trying to download the copyrights. ")
	 *              .append("Please check your internet settings. ").append(e.getMessage()).toString()))
	 * </code>
	 * 
	 * @param t Throwable object notifying of the error.
	 */
	public void onError( Throwable t );
	
}
