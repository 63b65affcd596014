/*
 * Holds one latitude, longitude and altitude. Latitude and longitude are kept inside their degree
 * ranges by setters that both constructors also use, so no instance can be built with an
 * out-of-range value. Altitude is stored as given, with NaN standing for unset, and distances are
 * computed by MapMath.
 */
package com.nokia.maps.common;

import com.nokia.maps.core.MapMath;

/**
 * Represents the geographical location of an object.
 * 
 * <p>
 * The publicly visible attributes use the WGS-84 coordinate system.<br>
 * WGS: World Geodetic Systems 1984
 * 
 * 
 */
public final class GeoCoordinate
{
	private double	latitude;
	private double	longitude;
	/**
	 * Has no range check; NaN means unset, which is what GeoBoundingBox puts into the coordinates
	 * it builds.
	 */
	private float	altitude;
	
	/**
	 * <p>
	 * Constructor for creating a GeoCoordinate object which represents a point
	 * in geographic coordinate system on the surface of the earth.
	 * 
	 * <p>
	 * Parameters are specified in WGS-84 coordinate system (World Geodetic
	 * Systems 1984).
	 * 
	 * @param latitude
	 *            This parameter specifies the latitude of the geographic
	 *            coordinates.
	 * @param longitude
	 *            This parameter specifies the longitude of the geographic
	 *            coordinates.
	 * @param altitude
	 *            This parameter specifies the altitude of the
	 *            geographic coordinates.
	 */
	public GeoCoordinate( double latitude, double longitude, float altitude )
	{
		this.setLatitude( latitude );
		this.setLongitude( longitude );
		this.altitude = altitude;
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param coord
	 *            the coord object on which the copy is performed
	 */
	public GeoCoordinate( GeoCoordinate coord )
	{
		// Reads the source fields directly and passes them through the setters, so the copy is
		// checked like any new coordinate.
		this.setLatitude( coord.latitude );
		this.setLongitude( coord.longitude );
		this.altitude = coord.altitude;
	}
	
	/**
	 * Gets latitude of the geographic coordinates.
	 * 
	 * @return The latitude of the geographic coordinates.
	 */
	public final double getLatitude()
	{
		return latitude;
	}
	
	/**
	 * Sets latitude of the geographic coordinates.
	 * 
	 * @param latitude
	 *            The new latitude of the geographic coordinates.
	 * @throws IllegalArgumentException
	 *             if the latitude is outside allowed range of [-90,90]
	 *             degrees.
	 */
	public final void setLatitude( double latitude )
	{
		// Bounds are inclusive: 90 and -90 are accepted, while 90.5 throws.
		if( latitude < -90.0 || latitude > 90.0 )
			throw new IllegalArgumentException( latitude + " is not [-90,90]" );
		
		this.latitude = latitude;
	}
	
	/**
	 * Gets longitude of the geographic coordinates.
	 * 
	 * @return The longitude of the geographic coordinates.
	 */
	public final double getLongitude()
	{
		return longitude;
	}
	
	/**
	 * Sets longitude of the geographic coordinates.
	 * 
	 * @param longitude
	 *            The new longitude of the geographic coordinates.
	 * @throws IllegalArgumentException if the longitude is outside allowed range
	 *        of [-180,180] degrees.
	 */
	public final void setLongitude( double longitude )
	{
		// Also inclusive: both -180 and 180 are accepted, so the date line has two spellings;
		// 180.5 throws.
		if( longitude < -180.0 || longitude > 180.0 )
			throw new IllegalArgumentException( longitude + " is not [-180,180]" );
		
		this.longitude = longitude;
	}
	
	/**
	 * Gets altitude of the geographic coordinates.
	 * 
	 * @return The altitude of the geographic coordinates. A NaN value
	 *         means that the attribute is not set.
	 */
	public final float getAltitude()
	{
		return altitude;
	}
	
	/**
	 * Sets altitude of the geographic coordinates.
	 * 
	 * @param altitude
	 *            The new altitude of the geographic coordinates. A NaN value
	 *            means that the attribute is not set.
	 */
	public final void setAltitude( float altitude )
	{
		this.altitude = altitude;
	}
	
	/**
	 * Calculates the geographical distance from the current geographic
	 * coordinate to a different one.
	 * 
	 * 
	 * @param coord
	 *            The coordinates of the target geographic coordinate.
	 * @return The distance from the current geographic coordinate to the
	 *         target geographic coordinate.
	 * @see com.nokia.maps.core.MapMath#getDistance(GeoCoordinate, GeoCoordinate)
	 */
	public final double distanceTo( GeoCoordinate coord )
	{
		// The result and its unit come from MapMath.getDistance; both coordinates are passed
		// straight through.
		return MapMath.getDistance( this, coord );
	}
	
}
