/*
 * Keeps one lazily created, process-wide set of application settings (token, application id,
 * language, locale, unit and tile flags, and a map of extra string values), plus a nested Session
 * that hands out a session id and static platform helpers. The first getInstance call reads the
 * device locale once and derives the default language, script direction and unit system from it.
 * Later setters each overwrite one field without recomputing the others, except setLocale, which
 * also recomputes the script direction. Session helpers read configuration through getProperty,
 * which checks the context's extra values before the system properties, so entries put there
 * override device properties for thread counts, free memory and the device-type check.
 */
package com.nokia.maps.common;

import com.nokia.maps.core.LanguageCode;
import com.nokia.maps.core.Log;
import com.nokia.maps.map.MapDisplay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

/**
 * Holds global attributes associated with this application.
 * 
 */
public final class ApplicationContext
{
	/**
	 * Created on the first getInstance call and never replaced; every static Session helper that
	 * reads settings goes through it.
	 */
	private static ApplicationContext instance;

	/**
	 * String keys to string values, consulted by Session.getProperty ahead of the system
	 * properties. Because it is a Hashtable, it rejects null keys and values with a
	 * NullPointerException.
	 */
	private final Hashtable		additionalData		= new Hashtable();
	/**
	 * Token and application id both start empty, which Session.validAppIdAndToken rejects, so real
	 * values must be set before that check can pass.
	 */
	private String				token				= "";
	private String				appID				= "";
	/**
	 * Null when the device reports no locale and nothing has been set.
	 */
	private String				defaultLanguage;
	private String				locale;
	private boolean				china				= false;
	/**
	 * False by default; read by Session.allowLargeMaptiles, where being enabled rules out
	 * 256-pixel tiles unless isSeries60 holds.
	 */
	private boolean				directUtilsEnabled;
	private boolean				tileIOFailureIgnored;
	private boolean				imperialUnits;
	/**
	 * Defaults to true, so a missing locale reads as left-to-right script.
	 */
	private boolean 			scriptLeftRight 	= true;
	/**
	 * Built with the context; its id is generated at construction and then renewed by getSessionId
	 * once it is older than ten minutes.
	 */
	private ApplicationContext.Session	session		= new ApplicationContext.Session( this );
	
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
		// The returned id may change between calls, since the Session renews it after ten minutes.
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
		// A null locale resets the direction to left-to-right. The default language and the
		// imperial flag set by the constructor are not recomputed here.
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
		// Returns null for a key never put. The cast cannot fail for entries added through
		// putAdditionalData, since it only accepts strings.
		return (String)additionalData.get( key );
	}
	
	public final void clearAdditionalData()
	{
		// Removes every override, so Session.getProperty falls back to the system properties
		// again.
		additionalData.clear();
	}
	
	public final void putAdditionalData( String key, String value )
	{
		additionalData.put( key, value );
	}

	public static ApplicationContext getInstance() 
	{
		// No locking is done here; whichever caller arrives first builds the instance and triggers
		// the single locale read.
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
		// Read once, here. A null value leaves defaultLanguage null, script direction
		// left-to-right and imperial units off.
		locale = System.getProperty( "microedition.locale" );
		if( locale != null )
		{
			defaultLanguage = LanguageCode.isoToMARC(locale);
			scriptLeftRight = LanguageCode.isoScriptLeftRight(locale);
			
			// Use imperial units
			if (locale.indexOf("-GB") != -1 || locale.indexOf("-US") != -1) {
				// Any locale containing -GB or -US, such as en-GB or en-US, turns imperial units
				// on; a locale written with an underscore does not match.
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

	/**
	 * Contains data that persists between calls to the service, together
	 * with platform related helper methods.
	 *
	 */
	public static class Session
	{
		/**
		 * Created together with the Session and replaced only by getSessionId.
		 */
		private String	sessionId	= createSessionId();
		/**
		 * Seconds since the epoch at which the current id was made. Reading the id does not
		 * refresh this, so an id lives ten minutes from its creation however often it is used.
		 */
		private long	sessionTime	= System.currentTimeMillis() / 1000;
		
		protected Session( ApplicationContext context )
		{
		}
		
		protected final String getSessionId()
		{
			// Renews only after more than 600 seconds: an id created at 1000 s and read at 1601 s
			// is replaced, while a read at 1600 s keeps it.
			if( ( System.currentTimeMillis() / 1000 - sessionTime ) > 10 * 60 )
			{
				sessionId = createSessionId();
				sessionTime = System.currentTimeMillis() / 1000;
			}
			
			return sessionId;
		}
		
		private static String createSessionId()
		{
			long time = System.currentTimeMillis();
			long imei = getImei();
			
			// The device number is bitwise-ANDed with the current milliseconds, and the decimal
			// text of the result is the digest input.
			byte[] first = String.valueOf( imei & time ).getBytes();
			byte[] result = new byte[16];
			
			try
			{
				MessageDigest digest = MessageDigest.getInstance( "MD5" );
				digest.update( first, 0, first.length );
				// MD5 yields 16 bytes, exactly filling result.
				digest.digest( result, 0, result.length );
			}
			catch( NoSuchAlgorithmException e )
			{
				e.printStackTrace();
			}
			catch( DigestException e )
			{
				e.printStackTrace();
			}
			
			StringBuffer sbSessionId = new StringBuffer();
			
			for( int i = 0; i < result.length; i++ )
			{
				// Maps the signed byte to 0..255 (for example -1 becomes 255), so each byte gives
				// two lowercase hex digits, high nibble first, for 32 characters in all.
				int index = ( 256 + result[i] ) % 256;
				sbSessionId.append( Integer.toHexString( index >> 4 ) );
				sbSessionId.append( Integer.toHexString( index & 0xf ) );
			}
			
			return formatAsUuid( sbSessionId.toString() );
		}
		
		/**
		 * @return The phone id as a long.
		 */
		private static long getImei()
		{
			try
			{
				// The first of the three properties that is set wins. If none is set,
				// Long.parseLong receives null and throws NumberFormatException, which reaches the
				// random fallback just as a non-numeric value does.
				String imei = System.getProperty( "com.nokia.imei" );
				
				if( imei == null )
					imei = System.getProperty( "com.nokia.mid.imei" );
				
				// tolerate J2ME phones...
				if( imei == null )
					imei = System.getProperty( "phone.imei" );
				
				return Long.parseLong( imei );
			}
			catch( NumberFormatException nfe )
			{
				Log.log( 2, "Cannot get proper IMEI, returning random long.", nfe.getMessage() );
				return new Random().nextLong();
			}
		}
		
		private static String formatAsUuid( String input )
		{
			// Inserts a hyphen before positions 8, 12, 16 and 20, turning the 32 hex digits into
			// the 8-4-4-4-12 grouping; shorter input gets only the hyphens its length reaches.
			StringBuffer sbResult = new StringBuffer();
			
			for( int i = 0; i < input.length(); ++i )
			{
				if( i == 8 )
					sbResult.append( "-" );
				
				if( i == 12 )
					sbResult.append( "-" );
					
				if( i == 16 )
					sbResult.append( "-" );
						
				if( i == 20 )
					sbResult.append( "-" );
						
				sbResult.append( input.charAt( i ) );
			}
			
			return sbResult.toString();
		}
		
		public static void closeIgnoreErrors( InputStream stream )
		{
			// Null is accepted and skipped, and close failures are swallowed, so this can run in
			// cleanup code without throwing.
			try
			{
				if( stream != null )
					stream.close();
			}
			catch( IOException e )
			{
				// errors on close are ignored
			}
		}
		
		public static void closeIgnoreErrors( OutputStream stream )
		{
			try
			{
				if( stream != null )
					stream.close();
			}
			catch( IOException e )
			{
				// errors on close are ignored
			}
		}
		
		public static void closeIgnoreErrors( StreamConnection connection )
		{
			try
			{
				if( connection != null )
					connection.close();
			}
			catch( IOException e )
			{
				// errors on close are ignored
			}
		}
		
		public static long getCriticalMemoryThreshold()
		{
			// Fixed limits of 262144 and 1048576. The low limit equals the one allowNonCoreworker
			// applies to getFreeMemory.
			return 262144L;
		}
		
		public static long getLowMemoryThreshold()
		{
			return 1048576L;
		}
		
		/**
		 * @return true if the platform reports its free RAM, which is taken as
		 *         a sign of a Series 60 device.
		 */
		public static boolean isSeries60()
		{
			// Because getProperty checks the additional data first, putting this key there makes
			// isSeries60 true, which affects the tile cache multiplier, thread count and tile size
			// choices.
			return getProperty( "com.nokia.memoryramfree" ) != null;
		}
		
		public static long getFreeMemory()
		{
			// The property text is trimmed and parsed, and a non-numeric value throws
			// NumberFormatException to the caller. Without the property, the VM heap's free memory
			// is used instead.
			String freeRam = getProperty( "com.nokia.memoryramfree" );
			
			if( freeRam == null )
				return Runtime.getRuntime().freeMemory();
			
			return Long.parseLong( freeRam.trim() );
		}
		
		public static int tileMemCacheMultiplier()
		{
			if( isSeries60() )
				return 16;
			
			return 6;
		}
		
		public static int getNumberOfDownloadThreads()
		{
			// The override is parsed after trimming, and a non-numeric value throws
			// NumberFormatException. Zero or a negative value still logs the warning and then
			// falls back, e.g. "0" yields 6 when isSeries60 holds and 2 otherwise.
			String maxThreads = getProperty( "com.nokia.maps.maxThreads" );
			int threads = 0;
			
			if( maxThreads != null )
			{
				threads = Integer.parseInt( maxThreads.trim() );
				Log.log( 4, "Warning, user overrode download threads to", threads );
			}
			
			if( threads <= 0 )
			{
				if( isSeries60() )
					threads = 6;
				else
					threads = 2;
			}
			
			return threads;
		}
		
		public static boolean allowNonCoreworker()
		{
			// True only above 1048576 free, as reported by getFreeMemory, which may be the
			// property value rather than the heap.
			return getFreeMemory() > 1048576L;
		}
		
		public static boolean allowLargeMaptiles()
		{
			// Order matters. isSeries60 wins even with direct utils enabled; otherwise enabled
			// direct utils forbid large tiles; only after both does the heap size decide, which
			// must exceed 3670016.
			if( isSeries60() )
				return true;
			
			if( ApplicationContext.getInstance().isDirectUtilsEnabled() )
				return false;
			
			return Runtime.getRuntime().totalMemory() > 3670016L;
		}
		
		/**
		 * Looks the key up in the additional data of the application context
		 * first and in the system properties second.
		 */
		public static String getProperty( String key )
		{
			// Additional data set on the context overrides a system property with the same key.
			String additionalData = ApplicationContext.getInstance().getAdditionalData( key );
			
			if( additionalData != null )
				return additionalData;
			
			return System.getProperty( key );
		}
		
		public static int calculateTilesize( int width, int height, int resolution )
		{
			switch( resolution )
			{
				case MapDisplay.MAP_RESOLUTION_AUTO:
					// AUTO picks 256 only when large tiles are allowed and the view has at least
					// 65536 pixels. For example, 256 by 256 or 240 by 320 (76800) can get 256,
					// while a 176 by 208 view (36608) gets 128.
					if( allowLargeMaptiles() && height * width >= 65536 )
						return 256;
					return 128;
				case MapDisplay.MAP_RESOLUTION_128_x_128:
				case MapDisplay.MAP_RESOLUTION_256_x_256:
					// The two fixed constants are returned unchanged as the tile size.
					return resolution;
				default:
					throw new IllegalArgumentException( "Resolution. Must be one of MapDisplay.MAP_RESOLUTION_AUTO, MAP_RESOLUTION_128_x_128 or MapDisplay.MAP_RESOLUTION_256_x_256" );
			}
		}
		
		public static int maximumTilesRequred( int width, int height, int tileSize )
		{
			// Columns are the whole tiles that fit plus one, plus another when the remainder
			// exceeds one pixel. E.g. width 240 with tile 128 gives 1 + 1 = 2, and the remainder
			// 112 adds one for 3 columns; width 256 also gives 3; height 320 gives 2 + 1 + 1 = 4
			// rows, so 12 tiles.
			int columns = width / tileSize + 1;
			if( width % tileSize > 1 )
				columns++;
			
			int rows = height / tileSize + 1;
			if( height % tileSize > 1 )
				rows++;
			
			return rows * columns;
		}
		
		public static boolean validAppIdAndToken( String appId, String token )
		{
			// Only the 4..64 length and character checks of isValidUrlParam apply, so null or
			// empty values, including the context's empty defaults, fail.
			return isValidUrlParam( token, 4, 64 ) && isValidUrlParam( appId, 4, 64 );
		}
		
		/**
		 * Checks that the parameter is between 4 and 64 characters long and
		 * holds only valid URL characters. The given length bounds are not
		 * applied.
		 */
		public static boolean isValidUrlParam( String param, int minLength, int maxLength )
		{
			if( param == null )
				return false;
			
			if( param.length() == 0 )
				return false;
			
			if( param.length() > 64 )
				return false;
			
			if( param.length() < 4 )
				return false;
			
			if( containsInvalidURLCharacter( param ) )
				return false;
			
			return true;
		}
		
		public static boolean containsInvalidURLCharacter( String text )
		{
			for( int i = 0; i < text.length(); i++ )
			{
				if( !isValidURLCharacter( text.charAt( i ) ) )
					return true;
			}
			
			return false;
		}
		
		public static boolean isValidURLCharacter( char c )
		{
			if( c >= '0' && c <= '9' )
				return true;
			
			if( c >= 'a' && c <= 'z' )
				return true;
			
			if( c >= 'A' && c <= 'Z' )
				return true;
			
			// Besides the unreserved URL characters, '%' is accepted, so values that are already
			// percent-encoded pass.
			return c == '%' || c == '~' || c == '.' || c == '-' || c == '_';
		}
		
		public static String URLEncode( String text )
		{
			try
			{
				StringBuffer encoded = new StringBuffer();
				// Encodes the UTF-8 bytes, so one non-ASCII character becomes several escapes,
				// e.g. é becomes %C3%A9.
				byte[] bytes = text.getBytes( "UTF-8" );
				
				for( int i = 0; i < bytes.length; i++ )
				{
					int value = bytes[i];
					// Bytes are signed; adding 256 gives 0..255 before the hex conversion.
					if( value < 0 )
						value += 256;
					
					// Values up to 15 need the extra 0 because toHexString gives one digit here,
					// e.g. a newline (10) becomes %0A. All such control bytes are escaped.
					if( value <= 15 )
					{
						encoded.append( "%0" );
						encoded.append( Integer.toHexString( value ).toUpperCase() );
					}
					else if( ( value >= '0' && value <= '9' ) || ( value >= 'a' && value <= 'z' )
							|| ( value >= 'A' && value <= 'Z' ) || value == '~' || value == '.'
							|| value == '-' || value == '_' )
					{
						encoded.append( (char)value );
					}
					else
					{
						encoded.append( "%" );
						// Every other byte, space included, becomes % plus two uppercase hex
						// digits, e.g. a space becomes %20.
						encoded.append( Integer.toHexString( value ).toUpperCase() );
					}
				}
				
				return encoded.toString();
			}
			catch( Exception e )
			{
				// Any failure, such as an unsupported charset, is rethrown unchecked, so callers
				// need no handler.
				throw new RuntimeException( "An unrecovarable error has occured in the encoding. " + e.getMessage() );
			}
		}
		
		public static String[] splitText( String text, String separator )
		{
			Vector parts = new Vector();
			
			// Cuts at each occurrence in turn, so adjacent, leading or trailing separators yield
			// empty strings. E.g. "a,,b," split on "," gives a, empty, b, empty; text without the
			// separator gives a single element.
			int index = text.indexOf( separator );
			while( index >= 0 )
			{
				parts.addElement( text.substring( 0, index ) );
				text = text.substring( index + separator.length() );
				index = text.indexOf( separator );
			}
			parts.addElement( text );
			
			String[] result = new String[parts.size()];
			parts.copyInto( result );
			return result;
		}
		
		/**
		 * Waits on the given object.
		 * 
		 * @return true if the wait was interrupted.
		 */
		public static boolean wait( Object lock )
		{
			boolean interrupted = false;
			
			try
			{
				// The monitor must be held to call wait, so it is taken here; whoever wakes this
				// thread must notify the same object.
				synchronized( lock )
				{
					lock.wait();
				}
			}
			catch( InterruptedException e )
			{
				// Interruption is reported through the return value rather than an exception. A
				// notify also ends the wait but returns false.
				interrupted = true;
			}
			
			return interrupted;
		}
		
		/**
		 * Waits on the given object for at most the given time in milliseconds.
		 * 
		 * @return true if the wait was interrupted.
		 */
		public static boolean wait( Object lock, long timeout )
		{
			boolean interrupted = false;
			
			try
			{
				synchronized( lock )
				{
					// A timeout of 0 waits until notified, as Object.wait defines. A timeout and a
					// notify both return false, so callers cannot tell them apart.
					lock.wait( timeout );
				}
			}
			catch( InterruptedException e )
			{
				interrupted = true;
			}
			
			return interrupted;
		}
	}
}
