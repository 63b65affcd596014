/*
 * Polyline map object with a constant pixel width. The constructor validates the point count and
 * width, keeps the coordinates for nearest-point queries, and builds an unwrapped max-zoom
 * PolygonShape path. Drawing and hit testing share firstHitSegment, which finds the first segment
 * touching a rectangle widened by half the line width and memoizes the answer per rectangle in
 * indexCache. drawSegments starts at that segment and draws each thick segment as two triangles,
 * plus joins to the previous segment.
 */
package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.MapMath;
import com.nokia.maps.map.MapPolyline;
import com.nokia.maps.map.Point;

import java.util.Hashtable;
import java.util.Vector;

public final class PolylineObject extends ColoredMapObject implements MapPolyline {

	private GeoCoordinate[] points;
	private       int                width;
	private final Hashtable          indexCache;
	private       PolygonShape       path;

	public PolylineObject(GeoCoordinate[] points, int width, MapObjectListener context) {
		super(context);
		if (points.length < 2) {
			throw new RuntimeException("Need at least two points for a line.");
		} else if (points.length > 32768) {
			throw new RuntimeException("Sorry too many points for a line.");
		} else if (width <= 0) {
			throw new RuntimeException("Line width needs to be greater than zero.");
		} else if (width > 12) {
			throw new RuntimeException("Widths above 12 look ugly and therefore not supported.");
		} else {
			this.points = points;
			this.width = width;
			this.indexCache = new Hashtable();
			TilePoint[] tilePoints = new TilePoint[points.length];
			GeoBoundingBox boundingBox = new GeoBoundingBox(points[0]);
			for (int i = 1; i < points.length; i++) {
				boundingBox = boundingBox.merge(new GeoBoundingBox(points[i]));
			}
			this.boundingBox = boundingBox;
			this.path = new PolygonShape(true);
			for (int j = 0; j < tilePoints.length; j++) {
				tilePoints[j] = new TilePoint(points[j]);
				this.path.addPoint(tilePoints[j]);
			}
			this.path.unwrap((1 << MapViewport.maxZoom) * MapViewport.tileSize);
		}
	}

	public final GeoCoordinate getNearest(GeoCoordinate geoCoordinate) {
		return this.points[this.getNearestIndex(geoCoordinate)];
	}

	/**
	 * Linear scan over every stored coordinate; ties keep the lower index because only a strictly
	 * smaller distance replaces the best. The result is always a valid index, since the
	 * constructor requires at least two points.
	 */
	public final int getNearestIndex(GeoCoordinate geoCoordinate) {
		int nearest = 0;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < this.points.length; ++i) {
			final double distanceTo = this.points[i].distanceTo(geoCoordinate);
			if (distanceTo < bestDistance) {
				bestDistance = distanceTo;
				nearest = i;
			}
		}
		return nearest;
	}

	public final void hitTest(final TileRect tileRect, final Vector vector, final int zoom) {
		final TileRect bounds = new TileRect();
		// Corners are scaled to max zoom, and the same maxZoom - zoom shift is passed on so the
		// width margin in firstHitSegment scales alike.
		final Point min = new TilePoint(tileRect.minX, tileRect.minY, zoom);
		final Point max = new TilePoint(tileRect.maxX, tileRect.maxY, zoom);
		bounds.minX = min.getX();
		bounds.minY = min.getY();
		bounds.maxX = max.getX();
		bounds.maxY = max.getY();
		if (this.firstHitSegment(bounds, MapViewport.maxZoom - zoom) != Integer.MAX_VALUE) {
			vector.addElement(this);
		}
	}

	private void drawSegments(DrawingCanvas canvas2D, int offset, int originX, int originY, int zoom) {
		if (this.path.points.size() <= 0) {
			return;
		}
		// shift converts the canvas tile from its zoom to the path's stored scale. In the lines
		// below, + binds tighter than <<, so origin plus tileSize is shifted as a sum.
		final int shift = canvas2D.depth - zoom;
		final TileRect area = new TileRect();
		final int tileSize = canvas2D.tileSize;
		area.minX = originX << shift;
		area.minY = originY << shift;
		area.maxX = originX + tileSize << shift;
		area.maxY = originY + tileSize << shift;
		int index;
		// If no segment touches this tile, nothing is drawn. Otherwise drawing begins at the first
		// touching segment and runs to the path's end, leaving later segments to the clip
		// rectangle.
		if ((index = this.firstHitSegment(area, shift)) == Integer.MAX_VALUE) {
			return;
		}
		// The clip rectangle is in tile-local pixels because segment endpoints are translated by
		// the origin below.
		final TileRect clip = new TileRect(0, 0, tileSize, tileSize);
		int[] previous = null;
		while (index < this.path.points.size() - 1) {
			final Point start = this.path.pointAt(index);
			int next = index;
			final int x = start.getX();
			final int y = start.getY();
			// Skip points closer than 5 pixels to the segment start.
			while (true) {
				++next;
				if (next < this.path.points.size()) {
					final long stepX = this.path.pointAt(next).getX() - x >> shift;
					final long stepY = this.path.pointAt(next).getY() - y >> shift;
					// 25 is 5 squared, so squared pixel distances at the current zoom are compared
					// without a square root; a step of (3, 4) pixels is exactly 5 and is still
					// skipped.
					if (stepX * stepX + stepY * stepY <= 25L) {
						continue;
					}
					break;
				}
				// No far-enough point remains, so the segment ends at the last point and the line
				// still reaches its end.
				next = this.path.points.size() - 1;
				break;
			}
			index = next;
			final Point end = this.path.pointAt(index);
			// offset moves the copy by one world width for the wrapped passes.
			final int x1 = (start.getX() >> shift) - originX + offset;
			final int y1 = (start.getY() >> shift) - originY;
			final int x2 = (end.getX() >> shift) - originX + offset;
			final int y2 = (end.getY() >> shift) - originY;
			final long dx = x2 - x1;
			final long dy = y2 - y1;
			// A segment that rounds to zero length has no direction and is skipped; index has
			// already advanced, so the loop still progresses.
			if (0L == dy && dx == dy) {
				continue;
			}
			// The normal is perpendicular to the segment with length width. For example, dx 10, dy
			// 0 and width 3 give normal (0, 3), so the band spans 3 pixels on each side.
			final double length = Math.sqrt(dx * dx + dy * dy);
			final double scale = this.width / length;
			final double normalX = -scale * dy;
			final double normalY = scale * dx;
			// Rounds half away from zero, so negative normals round symmetrically with positive
			// ones.
			final int nx = (int) ((normalX < 0.0) ? (normalX - 0.5) : (normalX + 0.5));
			final int ny = (int) ((normalY < 0.0) ? (normalY - 0.5) : (normalY + 0.5));
			// These two triangles cover the quadrilateral between the two offset edges.
			canvas2D.fillClippedTriangle(clip, x1 + nx, y1 + ny, x1 - nx, y1 - ny, x2 + nx, y2 + ny);
			canvas2D.fillClippedTriangle(clip, x2 + nx, y2 + ny, x2 - nx, y2 - ny, x1 - nx, y1 - ny);
			// Every segment after the first also fills the wedges between the previous segment's
			// end offsets and this segment's start offsets, covering gaps at corners.
			if (previous == null) {
				previous = new int[4];
			} else {
				canvas2D.fillClippedTriangle(clip, previous[0] + previous[1], previous[2] + previous[3], x1 + nx, y1 + ny, x1, y1);
				canvas2D.fillClippedTriangle(clip, previous[0] - previous[1], previous[2] - previous[3], x1 - nx, y1 - ny, x1, y1);
			}
			// previous holds end x, normal x, end y and normal y in that interleaved order.
			previous[0] = x2;
			previous[1] = nx;
			previous[2] = y2;
			previous[3] = ny;
		}
	}

	public final void draw(DrawingCanvas canvas2D, Vector hits) {
		if (this.collectHit(hits)) {
			final int worldWidth = canvas2D.getWorldWidth();
			canvas2D.setColor(this.getColor());
			this.drawSegments(canvas2D, 0, canvas2D.originX, canvas2D.originY, canvas2D.zoom);
			// A path that crosses the date line is drawn once more one world width to each side,
			// so both parts appear.
			if (this.path.clipFlag) {
				this.drawSegments(canvas2D, -worldWidth, canvas2D.originX, canvas2D.originY, canvas2D.zoom);
				this.drawSegments(canvas2D, worldWidth, canvas2D.originX, canvas2D.originY, canvas2D.zoom);
			}
			canvas2D.finish();
		}
	}

	// Returns the index of the first segment touching the rectangle (widened by the line width),
	// or Integer.MAX_VALUE if none does; results are cached per rectangle.
	private int firstHitSegment(final TileRect tileRect, final int shift) {
		final TileRect expanded = new TileRect(tileRect);
		int result = Integer.MAX_VALUE;
		// The margin is half the width plus one-half, rounded, then scaled to stored units; for
		// example, width 5 gives 3 pixels before the shift.
		final int margin = MapMath.round(0.5 + this.width / 2.0) << shift;
		final int lastSegment = this.path.points.size() - 1;
		expanded.minX -= margin;
		expanded.maxX += margin;
		expanded.minY -= margin;
		expanded.maxY += margin;
		final BoundsKey boundsKey;
		Integer cached;
		// The key comes from the widened rectangle, so equal rectangles reuse the stored index. A
		// stored Integer.MAX_VALUE, meaning no hit, is also returned without rescanning.
		if ((cached = (Integer) this.indexCache.get(boundsKey = new BoundsKey(expanded))) != null && cached.intValue() >= 0) {
			result = cached.intValue();
		} else {
			int hit;
			for (int j = 0; j < lastSegment; ++j) {
				final Point start = this.path.pointAt(j);
				final Point end = this.path.pointAt(j + 1);
				final TileRect box = expanded;
				final int minY;
				// The segment's extent is rejected against the box one side at a time before the
				// exact tests run.
				if ((minY = Math.min(start.getY(), end.getY())) <= box.maxY) {
					final int maxY = Math.max(start.getY(), end.getY());
					if (maxY >= box.minY) {
						final int minX = Math.min(start.getX(), end.getX());
						if (minX <= box.maxX) {
							final int maxX = Math.max(start.getX(), end.getX());
							if (maxX >= box.minX) {
								// An endpoint inside the box is a hit. A vertical segment that
								// passed the extent checks hits when the box's top or bottom y
								// lies within its y span. A horizontal segment hits when the box's
								// left or right x lies within its x span.
								if (box.containsPoint(start) || box.containsPoint(end)) {
									hit = 1;
								} else if (start.getX() == end.getX()
										&& ((box.maxY >= minY && box.maxY <= maxY) || (box.minY >= minY && box.minY <= maxY))) {
									hit = 1;
								} else if (start.getY() == end.getY()) {
									if ((box.maxX >= minX && box.maxX <= maxX) || (box.minX >= minX && box.minX <= maxX)) {
										hit = 1;
									} else {
										hit = 0;
									}
								} else {
									// For the general case, the line y = slope*x + intercept is
									// evaluated at the box's vertical sides and solved for x at
									// its horizontal sides, and any crossing within the matching
									// box extent is a hit. Vertical and horizontal segments were
									// handled above, so slope is neither zero nor undefined here.
									final float slope = (float) (end.getY() - start.getY()) / (end.getX() - start.getX());
									final float intercept = start.getY() - slope * start.getX();
									final int atMinX = MapMath.round(slope * box.minX + intercept);
									final int atMaxX = MapMath.round(slope * box.maxX + intercept);
									final int atMaxY = MapMath.round((box.maxY - intercept) / slope);
									final int atMinY = MapMath.round((box.minY - intercept) / slope);
									if ((atMinX >= box.minY && atMinX <= box.maxY) || (atMinY >= box.minX && atMinY <= box.maxX) || (atMaxX >= box.minY && atMaxX <= box.maxY)) {
										hit = 1;
									} else {
										hit = 0;
										if (atMaxY >= box.minX && atMaxY <= box.maxX) {
											hit = 1;
										}
									}
								}
								// The first hit ends the scan, so result is the lowest index
								// touching the box.
								if (hit != 0) {
									result = j;
									break;
								}
							}
						}
					}
				}
			}
			// The result is stored even when no segment hits, as Integer.MAX_VALUE.
			this.indexCache.put(boundsKey, new Integer(result));
		}
		return result;
	}
}
