/*
 * Places each kind of map object by screen position, converted with geo, on a view of white tiles.
 * It then checks that getObjectsWithin finds each object, that getObjectAt returns it at a point
 * of its own, and that drawnNear sees it drawn. map is static and shared with
 * MapObjectsGraphicsTest, which calls the same routine under the other renderer.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.copyright.MapMarkerImpl;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import testing.Emulator;

/**
 * Map objects drawn through DirectImageCanvas, the renderer chosen when the application enables
 * the direct utils (the vendor UI stand-in in stubs/).
 */
public class MapObjectsTest {

	static MapDisplay map;

	static GeoCoordinate geo(int x, int y) {
		// Uses the current view, so it must be called after the centre and zoom are set.
		return map.pixelToGeo(new Point(x, y));
	}

	/** Whether something is drawn over the white tiles within 6 pixels of the point. */
	static boolean drawnNear(Point p) {
		// Scans a 13 by 13 square with no bounds check, so the point must lie at least 6 pixels
		// inside the view.
		int[] rgb = TestMapMIDlet.view();
		for (int x = p.getX() - 6; x <= p.getX() + 6; x++) {
			for (int y = p.getY() - 6; y <= p.getY() + 6; y++) {
				if ((rgb[y * map.getWidth() + x] & 0xFFFFFF) != 0xFFFFFF) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void drawsAndFindsEachKindOfMapObject() throws Exception {
		ApplicationContext.getInstance().enableDirectUtils();
		drawsAndFindsEachKind();

		// A moved marker's bounds move with it.
		MapMarkerImpl marker = (MapMarkerImpl) map.getObjectAt(new Point(map.getWidth() / 2, 30));
		GeoCoordinate to = geo(20, 20);
		marker.setCoordinate(to);
		// Only the longitude is compared, to within 1e-9.
		assertEquals(to.getLongitude(), marker.getBoundingBox().getCenter().getLongitude(), 1e-9);
	}

	/** Also run without the direct utils, by MapObjectsGraphicsTest. */
	static void drawsAndFindsEachKind() throws Exception {
		TileServer.start();
		map = TestMapMIDlet.start();
		map.setCenter(new GeoCoordinate(60.17, 24.94, 0));
		map.setZoomLevel(10, 0, 0);
		// Once all tiles are white, any other pixel near a test point comes from an object.
		assertTrue(Emulator.waitFor(TestMapMIDlet::allWhite));

		int w = map.getWidth(), h = map.getHeight();
		MapFactory factory = TestMapMIDlet.canvas.getMapFactory();
		Image icon = Image.createImage(10, 10);
		Graphics g = icon.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 10, 10);
		MapContainer container = factory.createMapContainer();
		// A 16 by 16 rectangle around the centre, held only by the container.
		MapRectangle inner = factory.createMapRectangle(new GeoBoundingBox(geo(w / 2 - 8, h / 2 - 8), geo(w / 2 + 8, h / 2 + 8)));
		container.addMapObject(inner);
		// The circle's radius is the ground distance of 10 pixels in this view; at below holds one
		// point per entry, in the same order.
		MapObject[] objects = {
			factory.createMapRectangle(new GeoBoundingBox(geo(10, 10), geo(40, 40))),
			factory.createMapCircle(geo(w - 30, 30).distanceTo(geo(w - 20, 30)), geo(w - 30, 30)),
			factory.createMapPolygon(new GeoCoordinate[] { geo(10, h - 40), geo(50, h - 40), geo(30, h - 80) }),
			factory.createMapPolyline(new GeoCoordinate[] { geo(w - 60, h - 30), geo(w - 10, h - 30) }, 3),
			factory.createMapMarker(geo(w / 2, 30), icon),
			factory.createStandardMarker(geo(w / 2, h - 30)),
			factory.createStandardMarker(geo(w - 30, h / 2), 16, "A", 5),
			container };
		// Each point lies on its object: 30, h - 50 inside the triangle, and w - 35, h - 30 on the
		// polyline.
		Point[] at = { new Point(25, 25), new Point(w - 30, 30), new Point(30, h - 50), new Point(w - 35, h - 30),
			new Point(w / 2, 30), new Point(w / 2, h - 30), new Point(w - 30, h / 2), new Point(w / 2, h / 2) };
		for (int i = 0; i < objects.length; i++) {
			map.addMapObject(objects[i]);
		}
		List<MapObject> all = Arrays.asList(map.getObjectsWithin(new Point(0, 0), new Point(w - 1, h - 1)));
		for (int i = 0; i < objects.length; i++) {
			Point p = at[i];
			// For the container, the object found is its inner rectangle, not the container
			// itself.
			MapObject object = objects[i] == container ? inner : objects[i];
			assertTrue("object " + i + " within", all.contains(object));
			assertTrue("object " + i + " at", map.getObjectAt(p) == object);
			assertTrue("object " + i + " drawn", Emulator.waitFor(() -> drawnNear(p)));
		}
	}
}
