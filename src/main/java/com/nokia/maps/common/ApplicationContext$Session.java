package com.nokia.maps.common;

import com.nokia.maps.core.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

	/**
	 * Contains data that persists between calls to the service, together
	 * with platform related helper methods.
	 *
	 */
	public class ApplicationContext$Session
	{
		private String	sessionId	= createSessionId();
		private long	sessionTime	= System.currentTimeMillis() / 1000;
		
		protected ApplicationContext$Session( ApplicationContext context )
		{
		}
		
		protected final String getSessionId()
		{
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
			
			byte[] first = String.valueOf( imei & time ).getBytes();
			byte[] result = new byte[16];
			
			try
			{
				MessageDigest digest = MessageDigest.getInstance( "MD5" );
				digest.update( first, 0, first.length );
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
			
			byte[] buffer = result;
			int buffLen = buffer.length;
			StringBuffer sbSessionId = new StringBuffer();
			
			for( int i = 0; i < buffLen; i++ )
			{
				int index = ( 256 + buffer[i] ) % 256;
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
			return getProperty( "com.nokia.memoryramfree" ) != null;
		}
		
		public static long getFreeMemory()
		{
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
			return getFreeMemory() > 1048576L;
		}
		
		public static boolean allowLargeMaptiles()
		{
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
			String additionalData = ApplicationContext.getInstance().getAdditionalData( key );
			
			if( additionalData != null )
				return additionalData;
			
			return System.getProperty( key );
		}
		
		public static int calculateTilesize( int width, int height, int resolution )
		{
			switch( resolution )
			{
				case -1:
					if( allowLargeMaptiles() && height * width >= 65536 )
						return 256;
					return 128;
				case 128:
				case 256:
					return resolution;
				default:
					throw new IllegalArgumentException( "Resolution. Must be one of MapDisplay.MAP_RESOLUTION_AUTO, MAP_RESOLUTION_128_x_128 or MapDisplay.MAP_RESOLUTION_256_x_256" );
			}
		}
		
		public static int maximumTilesRequred( int width, int height, int tileSize )
		{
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
			
			return c == '%' || c == '~' || c == '.' || c == '-' || c == '_';
		}
		
		public static String URLEncode( String text )
		{
			try
			{
				StringBuffer encoded = new StringBuffer();
				byte[] bytes = text.getBytes( "UTF-8" );
				
				for( int i = 0; i < bytes.length; i++ )
				{
					int value = bytes[i];
					if( value < 0 )
						value += 256;
					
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
						encoded.append( Integer.toHexString( value ).toUpperCase() );
					}
				}
				
				return encoded.toString();
			}
			catch( Exception e )
			{
				throw new RuntimeException( "An unrecovarable error has occured in the encoding. " + e.getMessage() );
			}
		}
		
		public static String[] splitText( String text, String separator )
		{
			Vector parts = new Vector();
			
			int index = text.indexOf( separator );
			while( index >= 0 )
			{
				parts.addElement( text.substring( 0, index ) );
				text = text.substring( index + 1 );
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
				synchronized( lock )
				{
					lock.wait();
				}
			}
			catch( InterruptedException e )
			{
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
