package app.copyright;

import com.nokia.maps.map.MapProvider;

/**
 * Holds the known map providers; findProvider matches against their names.
 */
public final class MapSchemes
{

	MapProvider[] providers;

	public MapSchemes()
	{

		// Starts empty, so hasProviders is false and findProvider throws until the array is
		// replaced.
		providers = new MapProvider[0];
	}

	/**
	 * @return true if at least one map provider is known
	 */
	public final boolean hasProviders()
	{

		if( 0 != providers.length )
		{
			return true;
		}
		return false;
	}

	/**
	 * Looks up the provider named "<schemeId>.mobile" first, then the one named
	 * exactly like the scheme id.
	 * 
	 * @param schemeId the id of the map scheme
	 * @return the matching map provider
	 */
	final MapProvider findProvider( String schemeId )
	{

		// For "normal.day" the name "normal.day.mobile" is tried first, then "normal.day". Both
		// comparisons ignore case.
		StringBuffer buffer = new StringBuffer( schemeId );
		buffer.append( ".mobile" );
		for( int index = 0; index < providers.length; index++ )
		{
			if( buffer.toString().equalsIgnoreCase( providers[index].getName() ) ) { return providers[index]; }
		}
		for( int index = 0; index < providers.length; index++ )
		{
			if( schemeId.equalsIgnoreCase( providers[index].getName() ) ) { return providers[index]; }
		}
		// Also reached when there are no providers at all.
		throw new IllegalArgumentException( new StringBuffer( "Unable to find map scheme: " ).append( schemeId )
				.toString() );
	}
}
