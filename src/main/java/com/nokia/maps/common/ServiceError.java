/*
 * Exception that carries a numeric service error code alongside its message.
 */
package com.nokia.maps.common;

/**
 * A failure reported by a map service: a bad answer or one the parser refuses.
 */
public class ServiceError extends Exception
{
	/**
	 * 0: the service refused the request (HTTP 400); 2: any other HTTP error.
	 */
	private final int code;

	public ServiceError( String message )
	{
		// Without a code, the error counts as a general HTTP error.
		this( message, 2 );
	}

	public ServiceError( String message, int code )
	{
		super( message );
		this.code = code;
	}
}
