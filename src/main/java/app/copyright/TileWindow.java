/*
 * Screen-sized window onto the world map, anchored at a geographic coordinate shown at a given
 * screen point. windowAt converts the anchor to pixels at a zoom and subtracts the screen origin
 * to get the window's world rectangle. wrapsAround tells whether that rectangle crosses the date
 * line.
 */
package app.copyright;

import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.map.Point;

public final class TileWindow {

	Point           origin;
	TilePoint anchor;
	private int             height;
	private int             width;

	public TileWindow(GeoCoordinate geoCoordinate, Point point, int width, int height) {
		this.anchor = new TilePoint(geoCoordinate);
		setOrigin(new Point(point));
		setSize(width, height);
		setCoordinate(geoCoordinate);
	}

	public final void setCoordinate(GeoCoordinate geoCoordinate) {
		this.anchor.setFromCoordinate(geoCoordinate);
	}

	public final void setSize(int width, int height) {
		this.height = height;
		this.width = width;
	}

	public final void setOrigin(Point point) {
		this.origin = new Point(point);
	}

	public final TileRect windowAt(int zoom) {
		int left = this.anchor.xAtZoom(zoom) - this.origin.getX();
		int top = this.anchor.yAtZoom(zoom) - this.origin.getY();
		int worldSize = TilePoint.worldSize(zoom);
		// Only x wraps; y is left as is. For example, with a 1024-wide world, left -100 and width
		// 300 give minX 924 and maxX 1224 - 1024 = 200, so minX > maxX marks the wrap.
		if (left < 0) {
			left += worldSize;
		}
		TileRect tileRect;
		(tileRect = new TileRect()).minX = left;
		tileRect.minY = top;
		int right = left + this.width;
		int bottom = top + this.height;
		if (right > worldSize) {
			right -= worldSize;
		}
		tileRect.maxX = right;
		tileRect.maxY = bottom;
		return tileRect;
	}

	public final boolean wrapsAround(int zoom) {
		TileRect tileRect;
		if ((tileRect = this.windowAt(zoom)).minX > tileRect.maxX) {
			return true;
		}
		return false;
	}
}
