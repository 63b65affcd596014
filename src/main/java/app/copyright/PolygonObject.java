/*
 * Filled polygon map object built from geographic coordinates. The constructor merges a bounding
 * box, converts each coordinate to a max-zoom TilePoint in a PolygonShape, and unwraps that shape
 * across the world width. draw fills the shape clipped to the canvas tile, and fills it again
 * shifted by one world width when the shape's clip flag is set. hitTest reports a hit when any
 * vertex lies in the query rectangle or any rectangle corner lies inside the polygon.
 */
package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.map.MapPolygon;
import com.nokia.maps.map.Point;

import java.util.Vector;

public final class PolygonObject extends ColoredMapObject implements MapPolygon {

	private final PolygonShape vertices;

	public PolygonObject(GeoCoordinate[] coordinates, MapObjectListener mapObjectListener) {
		super(mapObjectListener);
		// Fewer than three coordinates cannot enclose an area, so they are rejected before any
		// state is built.
		if (coordinates.length < 3) {
			throw new RuntimeException("Need at least three points for a polygon.");
		} else {
			GeoBoundingBox boundingBox = new GeoBoundingBox(coordinates[0]);
			for (int i = 1; i < coordinates.length; i++) {
				boundingBox = boundingBox.merge(new GeoBoundingBox(coordinates[i]));
			}
			this.boundingBox = boundingBox;
			this.vertices = new PolygonShape();
			for (int k = 0; k < coordinates.length; ++k) {
				this.vertices.addPoint(new TilePoint(coordinates[k]));
			}
			// Unwrap is given the world width at max zoom, the same scale the vertices are stored
			// in.
			this.vertices.unwrap((1 << MapViewport.maxZoom) * MapViewport.tileSize);
		}
	}

	private void drawTiles(final DrawingCanvas canvas2D, final int offset, final int originX, final int originY) {
		canvas2D.setColor(this.getColor());
		if (this.vertices.points.size() <= 0) {
			return;
		}
		// Vertices are stored at depth scale, so the tile origin and size are shifted left by
		// depth - zoom to clip in that scale; with shift 8, a 256-pixel tile covers 65536 stored
		// units.
		final int shift = canvas2D.depth - canvas2D.zoom;
		final int minX = canvas2D.originX << shift;
		final int minY = canvas2D.originY << shift;
		canvas2D.fillPolygon(this.vertices.clip(new TileRect(minX, minY, minX + (canvas2D.tileSize << shift), minY + (canvas2D.tileSize << shift))), offset, originX, originY, canvas2D.zoom);
	}

	// Even-odd ray casting test against the polygon's edges.
	private boolean containsPoint(final Point point) {
		final int x = point.getX();
		final int y = point.getY();
		boolean inside = false;
		int previous = this.vertices.points.size() - 1;
		for (int i = 0; i < this.vertices.points.size(); ++i) {
			final int x2 = this.vertices.pointAt(i).getX();
			final int y2 = this.vertices.pointAt(i).getY();
			final int x3 = this.vertices.pointAt(previous).getX();
			final int y3 = this.vertices.pointAt(previous).getY();
			// An edge counts only when the test y lies in its half-open y range. This excludes
			// horizontal edges, so the division by y3 - y2 never sees zero. The edge's x at that y
			// is then compared with the point's x.
			if (((y2 <= y && y < y3) || (y3 <= y && y < y2)) && x < (x3 - x2) * (y - y2) / (y3 - y2) + x2) {
				inside = !inside;
			}
			previous = i;
		}
		return inside;
	}

	public final void hitTest(final TileRect tileRect, final Vector vector, final int zoom) {
		// The query rectangle is scaled from the given zoom up to max zoom so it matches the
		// stored vertices.
		final Point min = new TilePoint(tileRect.minX, tileRect.minY, zoom);
		final Point max = new TilePoint(tileRect.maxX, tileRect.maxY, zoom);
		final TileRect bounds = new TileRect();
		bounds.minX = min.getX();
		bounds.minY = min.getY();
		bounds.maxX = max.getX();
		bounds.maxY = max.getY();
		for (int i = 0; i < this.vertices.points.size(); ++i) {
			if (bounds.containsPoint(new Point(this.vertices.pointAt(i)))) {
				vector.addElement(this);
				return;
			}
		}
		// When no vertex is inside, the rectangle may still lie within the polygon, so its four
		// corners are tested.
		if (this.containsPoint(new Point(bounds.minX, bounds.minY)) || this.containsPoint(new Point(bounds.maxX, bounds.maxY)) || this.containsPoint(new Point(bounds.maxX, bounds.minY)) || this.containsPoint(new Point(bounds.minX, bounds.maxY))) {
			vector.addElement(this);
		}
	}

	public final void draw(DrawingCanvas canvas2D, Vector hits) {
		if (this.collectHit(hits)) {
			canvas2D.setColor(this.getColor());
			this.drawTiles(canvas2D, 0, canvas2D.originX, canvas2D.originY);
			// A shape split across the date line gets a second pass offset by one world width.
			if (this.vertices.clipFlag) {
				this.drawTiles(canvas2D, canvas2D.getWorldWidth(), canvas2D.originX, canvas2D.originY);
			}
			canvas2D.finish();
		}
	}
}
