package app.copyright;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the downloaded copyright information. 
 */
public final class CopyrightStore
{
	/**
	 * Vectors of copyright entries by scheme key
	 */
	final Hashtable entriesByScheme;
	
	/**
	 * Ids of the available map schemes
	 */
	final Vector schemeIds;
	
	/**
	 * Both collections start empty and are only filled by the manager's downloads; nothing here
	 * clears them.
	 */
	public CopyrightStore()
	{
		entriesByScheme = new Hashtable();
		schemeIds = new Vector();
	}	
}
