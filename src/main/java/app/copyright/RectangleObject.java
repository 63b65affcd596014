/*
 * Axis-aligned filled rectangle given by a geographic bounding box. Its corners are kept as
 * max-zoom TilePoints. hitTest scales them to the query zoom and tests rectangle intersection.
 * draw fills one or two four-point PolygonShapes, depending on whether the box crosses the date
 * line.
 */
package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.map.MapRectangle;

import java.util.Vector;

public final class RectangleObject extends ColoredMapObject implements MapRectangle {

	private TilePoint topLeft;
	private TilePoint bottomRight;

	public RectangleObject(GeoBoundingBox geoBoundingBox, MapObjectListener mapObjectListener) {
		super(mapObjectListener);
		// A bottom latitude above the top latitude is rejected; the message ties this case to a
		// box that would enclose a pole.
		if (geoBoundingBox.getBottomRight().getLatitude() > geoBoundingBox.getTopLeft().getLatitude()) {
			throw new RuntimeException("Sorry I cannot deal with this rectangle. Neither pole may be enclosed.");
		} else {
			this.topLeft = new TilePoint(geoBoundingBox.getTopLeft());
			this.bottomRight = new TilePoint(geoBoundingBox.getBottomRight());
			this.boundingBox = geoBoundingBox;
		}
	}

	public final void hitTest(final TileRect tileRect, final Vector vector, final int zoom) {
		if (tileRect.intersects(new TileRect(this.topLeft.xAtZoom(zoom), this.topLeft.yAtZoom(zoom), this.bottomRight.xAtZoom(zoom), this.bottomRight.yAtZoom(zoom)))) {
			vector.addElement(this);
		}
	}

	public final void draw(final DrawingCanvas canvas2D, final Vector vector) {
		if (this.collectHit(vector)) {
			canvas2D.setColor(this.getColor());
			final int originX = canvas2D.originX;
			final int originY = canvas2D.originY;
			final int x = this.topLeft.getX();
			final int y = this.topLeft.getY();
			int x2 = this.bottomRight.getX();
			final int y2 = this.bottomRight.getY();
			// A rectangle crossing the date line is drawn as two parts.
			final int wraps;
			// A left x greater than the right x means the box crosses the date line. The first
			// part then runs to the world's right edge at max zoom, and a second part runs from x
			// 0 to the real right edge; corners at 900 and 100 in a 1000-wide world give 900..1000
			// and 0..100.
			if ((wraps = ((x > x2) ? 1 : 0)) != 0) {
				x2 = TilePoint.worldSize(MapViewport.maxZoom);
			}
			final PolygonShape polygonShape;
			(polygonShape = new PolygonShape()).addPoint(new TilePoint(x, y));
			polygonShape.addPoint(new TilePoint(x2, y));
			polygonShape.addPoint(new TilePoint(x2, y2));
			polygonShape.addPoint(new TilePoint(x, y2));
			canvas2D.fillPolygon(polygonShape, 0, originX, originY, canvas2D.zoom);
			if (wraps != 0) {
				final int right = this.bottomRight.getX();
				final PolygonShape wrapShape;
				(wrapShape = new PolygonShape()).addPoint(new TilePoint(0, y));
				wrapShape.addPoint(new TilePoint(right, y));
				wrapShape.addPoint(new TilePoint(right, y2));
				wrapShape.addPoint(new TilePoint(0, y2));
				canvas2D.fillPolygon(wrapShape, 0, originX, originY, canvas2D.zoom);
			}
			canvas2D.finish();
		}
	}

	/**
	 * Width and height come from the geographic box given at construction, not from the tile
	 * corners.
	 */
	public final double getWidth() {
		return this.getBoundingBox().getWidth();
	}

	public final double getHeight() {
		return this.getBoundingBox().getHeight();
	}
}
