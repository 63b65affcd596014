package com.nokia.maps.common;

import com.nokia.maps.core.LanguageCode;

import java.util.Hashtable;

/**
 * Holds global attributes associated with this application.
 * 
 */
public final class ApplicationContext
{
	private static ApplicationContext instance;

	private final Hashtable		additionalData		= new Hashtable();
	private String				token				= "";
	private String				appID				= "";
	private String				defaultLanguage;
	private String				locale;
	private boolean				china				= false;
	private boolean				directUtilsEnabled;
	private boolean				tileIOFailureIgnored;
	private boolean				imperialUnits;
	private boolean 			scriptLeftRight 	= true;
	private ApplicationContext$Session	session		= new ApplicationContext$Session( this );
	
	/**
	 * Returns a constant string containing the version of the web services.
	 * 
	 * @return A string containing a constant identifier for the version of the
	 *          web services.
	 */
	public static String getVersionString()
	{
		return "JMEv1.3" ;
	}
	
	/**
	 * Gets the sessionid of the current application context.
	 * 
	 * @return The current sessionid.
	 */
	public final String getSessionId()
	{
		return session.getSessionId();
	}
	
	/**
	 * Gets the token under which the application is running.
	 * 
	 * @return The token.
	 */
	public final String getToken()
	{
		return token;
	}
	
	/**
	 * Sets the token under which the application is running.
	 * 
	 * @param token
	 *            The new token of the application.
	 */
	public final void setToken( String token )
	{
		this.token = token;
	}
	
	/**
	 * Gets the default language of the application.
	 * 
	 * @return The default language of the application.
	 */
	public final String getDefaultLanguage()
	{
		return defaultLanguage;
	}	
	
	/**
	 * Sets the default language of the application. If this method is never
	 * called, the default language is extracted from the microedition.locale
	 * property by the constructor.
	 * 
	 * @param defaultLanguage
	 *              The new default language for the application.
	 */
	public final void setDefaultLanguage( String defaultLanguage )
	{
		this.defaultLanguage = defaultLanguage;
	}
	
	/**
	 * Gets the locale of the application.
	 * 
	 * @return The locale.
	 */
	public final String getLocale()
	{
		return locale;
	}
	
	/**
	 * 	Gets the Left-to-Right script property of the locale.
	 * 
	 * @return Whether the locale or current language is left-to-right script oriented.
	 */
	public final boolean isScriptLeftRight()
	{
		return scriptLeftRight;
	}
	
	/**
	 * Sets the locale of the application.
	 * 
	 * @param locale
	 *            The new locale for the application.
	 */
	public final void setLocale( String locale )
	{
		this.locale = locale;
		this.scriptLeftRight = (locale != null) ? LanguageCode.isoScriptLeftRight(locale) : true;
	}
	
	/**
	 * Gets the application id of this application.
	 * 
	 * @return the application id.
	 */
	public final String getAppID()
	{
		return appID;
	}
	
	/**
	 * Sets the application id of this application.
	 * 
	 * @param appID
	 *            the application id.
	 */
	public final void setAppID( String appID )
	{
		this.appID = appID;
	}
	
	public final String getAdditionalData( String key )
	{
		return (String)additionalData.get( key );
	}
	
	public final void clearAdditionalData()
	{
		additionalData.clear();
	}
	
	public final void putAdditionalData( String key, String value )
	{
		additionalData.put( key, value );
	}

	public static ApplicationContext getInstance() 
	{
		if (instance == null) {
			instance = new ApplicationContext();
		}
		return instance;
	}
	
	public final boolean isChina()
	{
		return china;
	}
	
	public final void setChina( boolean china )
	{
		this.china = china;
	}
	
	private ApplicationContext()
	{
		locale = System.getProperty( "microedition.locale" );
		if( locale != null )
		{
			defaultLanguage = LanguageCode.isoToMARC(locale);
			scriptLeftRight = LanguageCode.isoScriptLeftRight(locale);
			
			// Use imperial units
			if (locale.indexOf("-GB") != -1 || locale.indexOf("-US") != -1) {
				imperialUnits = true;
			}
		}
	}
	
	/**
	 * Returns whether the use of the direct utils is enabled.
	 * 
	 * @return true if use of the direct utils is enabled; otherwise false.
	 */
	public final boolean isDirectUtilsEnabled()
	{
		return directUtilsEnabled;
	}
	
	/**
	 * Disables use of the direct utils. This method is idempotent.
	 */
	public final void disableDirectUtils()
	{
		directUtilsEnabled = false;
	}
	
	/**
	 * Enables use of the direct utils. This method is idempotent.
	 * 
	 * @see #disableDirectUtils()
	 */
	public final void enableDirectUtils()
	{
		directUtilsEnabled = true;
	}
	
	/**
	 * Checks if the imperial units should be used.
	 * 
	 */
	public final boolean isImperialUnits()
	{
		return imperialUnits;
	}
	
	/**
	 * Sets the usage of the imperial units. 
	 * 
	 * @param imperialUnits
	 *            true if imperial units shall be used.
	 */
	public final void setImperialUnits( boolean imperialUnits )
	{
		this.imperialUnits = imperialUnits;
	}
	
	/**
	 * Returns whether failure in tile download should be ignored.
	 * 
	 * @return true if tile download failure shall be ignored; otherwise false.
	 */
	public final boolean isTileIOFailureIgnored()
	{
		return tileIOFailureIgnored;
	}
	
	/**
	 * Sets whether failure in tile download should be ignored.
	 * 
	 * @param tileIOFailureIgnored
	 *            true if tile download failure shall be ignored; otherwise
	 *            false.
	 */
	public final void setTileIOFailureIgnored( boolean tileIOFailureIgnored )
	{
		this.tileIOFailureIgnored = tileIOFailureIgnored;
	}
}
