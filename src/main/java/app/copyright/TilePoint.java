/*
 * Point in world pixel coordinates at the deepest zoom, MapViewport.maxZoom, with y growing
 * downward. It converts to and from geographic coordinates through the map library's normalized
 * projection, and rescales to lower zooms with right shifts. The three-argument constructor does
 * the reverse, left-shifting pixel values given at some zoom.
 */
package app.copyright;

import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.MapMath;
import com.nokia.maps.map.Point;

public final class TilePoint extends Point {

	TilePoint(GeoCoordinate geoCoordinate) {
		setFromCoordinate(geoCoordinate);
	}

	public TilePoint(int x, int y) {
		super(x, y);
	}

	public TilePoint(int x, int y, int z) {
		super();
		int shift = MapViewport.maxZoom - z;
		setX(x << shift);
		setY(y << shift);
	}

	public final Point toZoom(int zoom) {
		Point p = new Point(this);
		int shift = MapViewport.maxZoom - zoom;
		p.setX(getX() >> shift);
		p.setY(getY() >> shift);
		return p;
	}

	public final void setFromCoordinate(GeoCoordinate geoCoordinate) {
		// The projected value is mapped to 0..1 by adding 1 and halving, which is the inverse of
		// the 2p - 1 in toCoordinate. It is then scaled to worldSize - 1, and y is flipped because
		// pixel y grows downward.
		double px = (MapMath.getXFromLongitude(geoCoordinate.getLongitude()) + 1) / 2;
		double py = (MapMath.getYFromLatitude(geoCoordinate.getLatitude()) + 1) / 2;

		double worldSize = worldSize(MapViewport.maxZoom) - 1.0;

		setX(MapMath.round(worldSize * px));
		setY(MapMath.round(worldSize * (1 - py)));
	}

	public static final int worldSize(int zoom) {
		return (1 << zoom) * MapViewport.tileSize;
	}

	/**
	 * Dropping the low maxZoom - zoom bits truncates; one level up, both 1000 and 1001 become 500.
	 */
	public final int xAtZoom(int zoom) {
		int shift = MapViewport.maxZoom - zoom;
		return getX() >> shift;
	}

	public final int yAtZoom(int zoom) {
		int shift = MapViewport.maxZoom - zoom;
		return getY() >> shift;
	}

	public final GeoCoordinate toCoordinate() {
		double worldSize = worldSize(MapViewport.maxZoom);
		// Pixels are normalized to 0..1 and then to -1..1 for the inverse projection; altitude is
		// left as NaN.
		double px = xAtZoom(MapViewport.maxZoom) / worldSize;
		double py = 1 - yAtZoom(MapViewport.maxZoom) / worldSize;
		double latitude = MapMath.getLatitudeFromY(2 * py - 1);
		double longitude = MapMath.getLongitudeFromX(2 * px - 1);
		return new GeoCoordinate(latitude, longitude, Float.NaN);
	}
}
