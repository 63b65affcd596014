/*
 * Describes a latitude/longitude rectangle by copies of its top-left and bottom-right corners and
 * answers size, center, containment, intersection and merge questions about it. Every calculation
 * first maps the corners into a shifted space where latitude runs from 0 at the north pole to 180
 * at the south, and longitude from 0 to 360. It then compares or adds there and maps results back.
 * A box whose bottom-right longitude lies west of its top-left one is read as crossing the date
 * line, and the methods add 360 to its eastern side before comparing. Only latitude order is
 * checked, and only by the constructor.
 */
package com.nokia.maps.common;

/**
 * Represents a box that is defined by two geographical coordinates and that
 * does not have any altitude. The class forms an aggregation with the two
 * coordinates that define this box.
 * 
 */
public final class GeoBoundingBox implements GeoArea
{
	/**
	 * equator is 90
	 * north pole is 0
	 * south pole is 180
	 * 
	 * dateline is 0 and 360, prime meridian is 180
	 * 
	 * vertical y +y is south, -y is north
	 * 
	 */
	
	private GeoCoordinate	bottomRight;
	/**
	 * The constructor copies the corners, but the setters store and the getters return the
	 * caller's instance, so changing a returned coordinate changes the box. The setters do not
	 * re-run isValid.
	 */
	private GeoCoordinate	topLeft;
	
	/**
	 * Constructs a bounding box by copy constructor
	 * 
	 * @param geoBoundingBoxToCopy
	 *            bounding box whose corners are copied.
	 */
	public GeoBoundingBox( GeoBoundingBox geoBoundingBoxToCopy )
	{
		this( geoBoundingBoxToCopy.topLeft, geoBoundingBoxToCopy.bottomRight );
	}
	
	/**
	 * Constructs a bounding box.
	 * 
	 * @param point
	 *            coordinate used as both corners of this bounding box.
	 */
	public GeoBoundingBox( GeoCoordinate point )
	{
		this( point, point );
	}
	
	/**
	 * Constructs a bounding box.
	 * 
	 * @param topLeft
	 *            coordinate of this bounding box.
	 * @param bottomRight
	 *            coordinate of this bounding box.
	 */
	public GeoBoundingBox( GeoCoordinate topLeft, GeoCoordinate bottomRight )
	{
		// Copies are made before validation, so the check sees exactly what is stored; a
		// bottom-right north of the top-left throws.
		this.bottomRight = new GeoCoordinate( bottomRight );
		this.topLeft = new GeoCoordinate( topLeft );
		if( !isValid() )
		{
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Gets the bottom right coordinate of this bounding box.
	 * 
	 * @return the bottom right coordinate of this bounding box.
	 */
	public final GeoCoordinate getBottomRight()
	{
		return bottomRight;
	}
	
	/**
	 * Sets the bottom right coordinate of this bounding box.
	 * 
	 * @param bottomRight
	 *            new bottom right coordinate of this bounding box.
	 */
	public final void setBottomRight( GeoCoordinate bottomRight )
	{
		this.bottomRight = bottomRight;
	}
	
	/**
	 * Gets the top left coordinate of this bounding box.
	 * 
	 * @return the top left coordinate of this bounding box.
	 */
	public final GeoCoordinate getTopLeft()
	{
		return topLeft;
	}
	
	/**
	 * Sets the top left coordinate of this bounding box.
	 * 
	 * @param topLeft
	 *            new top left coordinate of this bounding box.
	 */
	public final void setTopLeft( GeoCoordinate topLeft )
	{
		this.topLeft = topLeft;
	}
	
	/**
	 * Gets the width of the bounding box.
	 * 
	 * @return the width of the bounding box.
	 */
	public final double getWidth()
	{
		double[] topLeftCoord = toNormalizedArray(topLeft);
		double[] bottomRightCoord = toNormalizedArray(bottomRight);
		// Across the date line the eastern edge is shifted one world east: left 170 and right -170
		// become 350 and 370 in shifted space, giving width 20. The shift also happens when the
		// bottom-right lies north of the top-left, which only the setters allow.
		if (bottomRightCoord[0] < topLeftCoord[0] || bottomRightCoord[1] < topLeftCoord[1]) {
			bottomRightCoord[0] += 180;
			bottomRightCoord[1] += 360;
		}
		return bottomRightCoord[1] - topLeftCoord[1];
	}
	
	/**
	 * Gets the height of the bounding box.
	 * 
	 * @return the height of the bounding box.
	 */
	public final double getHeight()
	{
		double[] topLeftCoord = toNormalizedArray(topLeft);
		double[] bottomRightCoord = toNormalizedArray(bottomRight);
		// A box crossing the date line is no taller for it.
		if (bottomRightCoord[0] < topLeftCoord[0]) {
			bottomRightCoord[0] += 180;
			bottomRightCoord[1] += 360;
		}
		// Example: top 50 and bottom 40 shift to 40 and 50, giving height 10.
		return bottomRightCoord[0] - topLeftCoord[0];
	}
	
	/**
	 * Merges this box with the argument box and returns the smallest possible
	 * box that fully covers both original boxes.
	 * 
	 * @param box
	 *            box to merge with.
	 * @return resultant GeoBoundingBox
	 */
	public final GeoBoundingBox merge( GeoBoundingBox box )
	{
		double[] tL = toNormalizedArray(getTopLeft());
		double[] bR = toNormalizedArray(getBottomRight());
		double[] boxTL = toNormalizedArray(box.getTopLeft());
		double[] boxBR = toNormalizedArray(box.getBottomRight());
		
		// Find the min and max
		double[] resultantTopLeftArray = { boxTL[0], boxTL[1] };
		double[] resultantBottomRightArray = { boxBR[0], boxBR[1] };
		
		// Takes the plain per-axis minimum of the top-left and maximum of the bottom-right in
		// shifted space. E.g. lat 10..0, lon 0..10 merged with lat 5..-5, lon 20..30 gives lat
		// 10..-5, lon 0..30. Longitudes are compared without the date-line shift.
		if( tL[0] < boxTL[0] )
		{
			resultantTopLeftArray[0] = tL[0];
		}
		if( bR[0] > boxBR[0] )
		{
			resultantBottomRightArray[0] = bR[0];
		}
		if( tL[1] < boxTL[1] )
		{
			resultantTopLeftArray[1] = tL[1];
		}
		if( bR[1] > boxBR[1] )
		{
			resultantBottomRightArray[1] = bR[1];
		}
		
		return new GeoBoundingBox( fromNormalizedArray(resultantTopLeftArray),
							   fromNormalizedArray(resultantBottomRightArray) );
	}
	
	/**
	 * Merges two or more boxes and returns the smallest possible box that fully
	 * covers all original boxes.
	 * 
	 * @param boxes
	 *            boxes to merge.
	 * @return resultant GeoBoundingBox, or null if no boxes are given.
	 */
	public static GeoBoundingBox merge( GeoBoundingBox[] boxes )
	{
		GeoBoundingBox fGeoBoundingBox = null;
		
		// An empty array gives null; a single box is returned as is, not copied.
		if( boxes.length <= 0 )
			return null;
		else
			fGeoBoundingBox = boxes[0];
		
		for( int i = 1; i < boxes.length; i++ )
		{
			fGeoBoundingBox = fGeoBoundingBox.merge( boxes[i] );
		}
		
		return fGeoBoundingBox;
	}
	
	/**
	 * Checks if the coordinate is within this box without inspecting the
	 * altitude. A point exactly on the border of this box is deemed to be
	 * within the box.
	 * 
	 * @param coord
	 *            coordinate to be tested.
	 * @return true if coordinate is within or on border of this box.
	 */
	public final boolean contains( GeoCoordinate coord )
	{
		double[] treatedCoord = toNormalizedArray(coord);
		double[] treatedTopLeft = toNormalizedArray(topLeft);
		double[] treatedBottomRight = toNormalizedArray(bottomRight);
		// A box crossing the date line ends one world east of its start, and so do the points
		// east of the line.
		if( treatedBottomRight[1] < treatedTopLeft[1] )
		{
			// Example: a box from 170 to -170 shifts to 350..370. Point 175 becomes 355, and point
			// -175 becomes 5 and then 365, so both are inside; point 0 becomes 180, then 540, and
			// falls outside.
			treatedBottomRight[1] += 360;
			if( treatedCoord[1] < treatedTopLeft[1] )
				treatedCoord[1] += 360;
		}
		
		if( treatedTopLeft[0] <= treatedCoord[0] && treatedBottomRight[0] >= treatedCoord[0]
				&& treatedTopLeft[1] <= treatedCoord[1] && treatedBottomRight[1] >= treatedCoord[1])
			return true;
		
		return false;
	}
	
	/**
	 * Checks if another box is entirely contained by this box. A box exactly on
	 * the border of this box is deemed to be contained by the box. This can
	 * also be used to check if a coordinate is within the borders of this box,
	 * if both corner coordinate are the same.
	 * 
	 * @param box
	 *            box to be tested.
	 * @return true if test box is within or on border of this box.
	 */
	public final boolean contains( GeoBoundingBox box )
	{
		// Both corners lying inside is taken to mean the whole box lies inside.
		if( this.contains( box.getTopLeft() ) && this.contains( box.getBottomRight() ) )
			return true;
		
		return false;
	}
	
	/**
	 * Checks if a box intersects with this one: whether the two boxes share
	 * any point, borders included.
	 * 
	 * @param box
	 *            bounding box to be tested
	 * @return true if the boxes overlap in both latitude and longitude
	 */
	public final boolean intersects( GeoBoundingBox box )
	{
		double[] tL = toNormalizedArray(topLeft), bR = toNormalizedArray(bottomRight);
		double[] boxTL = toNormalizedArray(box.getTopLeft()), boxBR = toNormalizedArray(box.getBottomRight());
		// A box crossing the date line ends one world east of its start; the other box is then
		// also tried one world east or west.
		if( bR[1] < tL[1] )
			bR[1] += 360;
		if( boxBR[1] < boxTL[1] )
			boxBR[1] += 360;
		// Overlap needs both axes. The latitude intervals must touch, and the longitude intervals
		// must touch either as given or with the other box moved 360 east or west. That shift lets
		// a box spanning the date line meet one lying just east of it, e.g. 350..370 against 5..10
		// moved to 365..370.
		return tL[0] <= boxBR[0] && boxTL[0] <= bR[0] && ( tL[1] <= boxBR[1] && boxTL[1] <= bR[1]
				|| tL[1] <= boxBR[1] + 360 && boxTL[1] + 360 <= bR[1] || tL[1] <= boxBR[1] - 360 && boxTL[1] - 360 <= bR[1] );
	}
	
	/**
	 * Checks if this bounding box have any area. The coordinates that form the
	 * corners of this box cannot define just a single point.
	 * 
	 * @return true if this box contains no area.
	 */
	public final boolean isEmpty()
	{
		// A box built from a single point, or with equal latitudes, or with equal longitudes,
		// counts as empty.
		if( this.getWidth() == 0.0 || this.getHeight() == 0.0 )
			return true;
		else
			return false;
	}
	
	/**
	 * Gets the geographical center of this bounding box.
	 * 
	 * @return the geographical center of this bounding box.
	 */
	public final GeoCoordinate getCenter()
	{
		double[] tL = toNormalizedArray(topLeft);
		double[] bR = toNormalizedArray(bottomRight);
		// Midpoint in shifted space, e.g. lat 10..0, lon 0..20 gives 85 and 190, which is lat 5,
		// lon 10. Longitudes are not shifted across the date line first.
		double[] newCoordinate = { tL[0] + ( bR[0] - tL[0] ) / 2, tL[1] + ( bR[1] - tL[1] ) / 2 };
		
		return fromNormalizedArray(newCoordinate);
	}
	
	/**
	 * Resizes this bounding to fit around a coordinates contained within this
	 * box as the center.
	 * 
	 * @param center
	 *            Coordinate to be used as the center when adjusting the bounds
	 *            of this box.
	 */
	public final void resizeToCenter( GeoCoordinate center )
	{
		// The center must lie inside this box, borders included, or an IllegalArgumentException is
		// thrown.
		if( !this.contains( center ) )
			throw new IllegalArgumentException( "box does not contain coordinate" );
		
		double[] treatedCoord = toNormalizedArray(center);
		double[] treatedTopLeft = toNormalizedArray(getTopLeft());
		double[] treatedBottomRight = toNormalizedArray(getBottomRight());
		// Across the date line, as in contains; a side moved past the line is put back on its
		// other side.
		if( treatedBottomRight[1] < treatedTopLeft[1] )
		{
			treatedBottomRight[1] += 360;
			if( treatedCoord[1] < treatedTopLeft[1] )
				treatedCoord[1] += 360;
		}
		
		// Latitude is adjusted first, then longitude, and each axis grows on one side only. A
		// latitude edge pushed past a pole maps to a value outside [-90, 90], and the new
		// GeoCoordinate throws IllegalArgumentException.
		adjustAxis( treatedCoord, treatedTopLeft, treatedBottomRight, 0 );
		adjustAxis( treatedCoord, treatedTopLeft, treatedBottomRight, 1 );
		// Pulls a left edge pushed below 0, or a right edge pushed past 360, back into range; the
		// result then crosses the date line.
		if( treatedTopLeft[1] < 0 )
			treatedTopLeft[1] += 360;
		if( treatedBottomRight[1] > 360 )
			treatedBottomRight[1] -= 360;
		
		setTopLeft( fromNormalizedArray(treatedTopLeft) );
		setBottomRight( fromNormalizedArray(treatedBottomRight) );
	}
	
	/**
	 * Both signs of latitude reduce to 90 - lat, so 30 becomes 60 and -30 becomes 120, while
	 * longitude -180..180 becomes 0..360.
	 */
	private static double[] toNormalizedArray( GeoCoordinate coord )
	{
		double lat = coord.getLatitude();
		double lon = coord.getLongitude();
		
		// Normalize latitude, invert values and move range [-90, 90] to
		// [0, 180]
		lat = lat < 0 ? -1 * lat + 90 : 90 - lat;
		
		// Normalize longitude, move range [-180, 180] to [0, 360]
		lon += 180;
		
		return new double[]{ lat, lon };
	}
	
	/**
	 * Inverse of toNormalizedArray: both latitude branches compute 90 - value, and both longitude
	 * branches compute value - 180. Values outside 0..180 or 0..360 give out-of-range degrees that
	 * GeoCoordinate rejects. Altitude is left NaN, meaning not set.
	 */
	private static GeoCoordinate fromNormalizedArray( double[] coord )
	{
		// Arrays shorter than two give null; every caller here passes two elements.
		if( coord.length < 2 )
			return null;
		
		// Denormalize latitude, move values from range [0, 180] to range
		// [-90, 90] and invert
		double lat = coord[0] < 90 ? 90 - coord[0] : -1 * ( coord[0] - 90 );
		
		// Denormalize longitude, move values from range [0, 360] to range
		// [-180, 180]
		double lon = coord[1] < 180 ? -1 * ( 180 - coord[1] ) : coord[1] - 180;
		
		return new GeoCoordinate( lat, lon, Float.NaN );
	}
	
	private static void adjustAxis( double[] treatedCoord, double[] treatedTopLeft, double[] treatedBottomRight, int dim )
	{
		// r is the distance from the near edge to the point and l the distance from the point to
		// the far edge. The shorter side is extended by the difference, so the point ends in the
		// middle. E.g. edges 180 and 190 with point 182 give r 2 and l 8, so the left edge moves
		// to 174 and the point sits 8 from each.
		double r = treatedCoord[dim] - treatedTopLeft[dim];
		double l = treatedBottomRight[dim] - treatedCoord[dim];
		
		if( r < l )
		{
			treatedTopLeft[dim] = treatedTopLeft[dim] - ( l - r );
		}
		else
		{
			treatedBottomRight[dim] = treatedBottomRight[dim] + ( r - l );
		}
	}
	
	/**
	 * Returns true if the GeoBoundingBox is properly formed. 
	 * A GeoBoundingBox is valid if the topLeft coordinate is above (or on the
	 * same level) as the bottomRight coordinate on the map.
	 * 
	 * @return true if this box is valid.
	 */
	public final boolean isValid()
	{
		// Longitude order is not checked, since a right edge west of the left one means a box
		// across the date line.
		return ( this.bottomRight.getLatitude() <= this.topLeft.getLatitude() );
	}

	
}
