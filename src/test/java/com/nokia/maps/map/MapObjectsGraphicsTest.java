/*
 * Runs MapObjectsTest's shared routine without enableDirectUtils, then checks two shapes under
 * GraphicsRenderer: a concave polygon and a rectangle across the date line. Each part first
 * removes all objects and waits for white tiles, so any colored pixel belongs to the new shape.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.nokia.maps.map.MapObjectsTest.geo;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;

import org.junit.Test;

import testing.Emulator;

/**
 * Map objects drawn through GraphicsRenderer, the renderer used when the application leaves the
 * direct utils off.
 */
public class MapObjectsGraphicsTest {

	@Test
	public void drawsAndFindsEachKindOfMapObject() throws Exception {
		MapObjectsTest.drawsAndFindsEachKind();

		// A concave polygon, from its reflex vertex on: its body is filled, its notch is not.
		MapDisplay map = MapObjectsTest.map;
		map.removeAllMapObjects();
		assertTrue(Emulator.waitFor(TestMapMIDlet::allWhite));
		// Inside one tile of the view's left half, left of the centre's tile edge.
		int x = map.getWidth() / 2 - 45, y = map.getHeight() / 2;
		// Vertex x, y + 10 is the reflex one; the notch runs between it and the two bottom corners
		// at y + 30.
		map.addMapObject(TestMapMIDlet.canvas.getMapFactory().createMapPolygon(new GeoCoordinate[] {
			geo(x, y + 10), geo(x - 22, y + 30), geo(x, y - 30), geo(x + 22, y + 30) }));
		assertTrue(Emulator.waitFor(() -> MapObjectsTest.drawnNear(new Point(x - 10, y + 5))
			&& MapObjectsTest.drawnNear(new Point(x + 10, y + 5))));
		// drawnNear scans from y + 18 to y + 30 around x, y + 24. At y + 18 the notch edges are 22
		// * 8 / 20 = 8.8 pixels from x, so the whole 13-pixel square lies in the notch.
		assertFalse(MapObjectsTest.drawnNear(new Point(x, y + 24)));

		// A rectangle across the date line is drawn on both sides of it, and no further.
		map.removeAllMapObjects();
		map.setCenter(new GeoCoordinate(60.17, 180, 0));
		assertTrue(Emulator.waitFor(TestMapMIDlet::allWhite));
		int mid = map.getWidth() / 2;
		map.addMapObject(TestMapMIDlet.canvas.getMapFactory().createMapRectangle(
			new GeoBoundingBox(geo(mid - 20, y - 20), geo(mid + 20, y + 20))));
		assertTrue(Emulator.waitFor(() -> MapObjectsTest.drawnNear(new Point(mid - 12, y))
			&& MapObjectsTest.drawnNear(new Point(mid + 12, y))));
		// Scanning around mid - 30 covers mid - 36 to mid - 24, all left of the edge at mid - 20,
		// so nothing may be drawn there.
		assertFalse(MapObjectsTest.drawnNear(new Point(mid - 30, y)));
	}
}
