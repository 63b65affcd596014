/*
 * Checks one MapDisplay, made once by TestMapMIDlet and shared by all tests: tile downloads,
 * coordinate conversion, panning, dragging, state restore, zoomTo, and the order in which map
 * components get key and pointer events. Tests that depend on the view set the centre and zoom
 * themselves. The component test removes its recorders so that later tests see a map without them.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.component.AbstractMapComponent;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import testing.Emulator;

/**
 * The map display as MapCanvas sets it up: tiles, moving and zooming, and its components' events.
 */
public class MapCanvasTest {

	static final GeoCoordinate HELSINKI = new GeoCoordinate(60.17, 24.94, 0);
	static MapDisplay map;

	@BeforeClass
	public static void start() throws Exception {
		TileServer.start();
		map = TestMapMIDlet.start();
	}

	/**
	 * Allows one pixel either way for rounding between geographic and pixel positions.
	 */
	static void assertNear(int x, int y, Point p) {
		assertTrue(p.getX() + "," + p.getY(), Math.abs(p.getX() - x) <= 1 && Math.abs(p.getY() - y) <= 1);
	}

	@Test
	public void downloadsTheTilesOfTheView() throws Exception {
		map.setCenter(HELSINKI);
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));
		double lat = Math.toRadians(HELSINKI.getLatitude());
		int x = (int) ((HELSINKI.getLongitude() + 180) / 360 * 1024);
		// Web Mercator tile index at zoom 10, with 1024 tiles a side: for 60.17, 24.94 this gives
		// x = 204.94 / 360 * 1024 = 582 and y = 296.
		int y = (int) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 1024);
		String tile = "/maptile/2.1/maptile/newest/normal.day/10/" + x + "/" + y + "/";
		assertTrue(TileServer.paths.stream().anyMatch(p -> p.startsWith(tile)));
	}

	@Test
	public void movesAndZooms() {
		int midX = map.getWidth() / 2, midY = map.getHeight() / 2;
		map.setCenter(HELSINKI);
		map.setZoomLevel(8, 0, 0);
		assertEquals(8, map.getZoomLevel());
		assertNear(midX, midY, map.geoToPixel(HELSINKI));
		assertNear(20, 30, map.geoToPixel(map.pixelToGeo(new Point(20, 30))));

		// Taken before the moves, so setState below must undo both moves and the zoom to 12.
		MapDisplayState state = map.getState();
		// Moving the grab point by 10, 5 moves Helsinki the opposite way, to mid minus 10, 5.
		map.pan(new Point(midX, midY), new Point(midX + 10, midY + 5));
		assertNear(midX - 10, midY - 5, map.geoToPixel(HELSINKI));
		map.drag(new Point(0, 0), new Point(4, 0));
		// The drag moves it 4 more pixels left, to mid minus 14.
		assertNear(midX - 14, midY - 5, map.geoToPixel(HELSINKI));

		map.setZoomLevel(12, 0, 0);
		map.setState(state);
		assertEquals(8, map.getZoomLevel());
		assertNear(midX, midY, map.geoToPixel(HELSINKI));

		GeoBoundingBox box = new GeoBoundingBox(new GeoCoordinate(61, 23, 0), new GeoCoordinate(59, 27, 0));
		map.zoomTo(box, false);
		Point topLeft = map.geoToPixel(box.getTopLeft());
		Point bottomRight = map.geoToPixel(box.getBottomRight());
		assertTrue(topLeft.getX() >= 0 && topLeft.getY() >= 0);
		assertTrue(bottomRight.getX() <= map.getWidth() && bottomRight.getY() <= map.getHeight());
		// Besides fitting, the box must span over a quarter of the width, so zoomTo cannot pass by
		// zooming far out.
		assertTrue(bottomRight.getX() - topLeft.getX() > map.getWidth() / 4);
	}

	/** Records the events it gets; consumes them when told to. */
	static class Recorder extends AbstractMapComponent implements EventListener {
		/**
		 * Shared by all recorders of a test, so the order of entries shows the order of delivery.
		 */
		final List<String> log;
		final boolean consume;

		Recorder(String id, List<String> log, boolean consume) {
			super(id, "1");
			this.log = log;
			this.consume = consume;
		}

		public EventListener getEventListener() {
			return this;
		}

		/**
		 * Logs the event under this recorder's id and reports it consumed only if the recorder was
		 * built to consume.
		 */
		private boolean got(String event) {
			log.add(getId() + " " + event);
			return consume;
		}

		public boolean keyPressed(int keyCode, int gameAction) {
			return got("key");
		}

		public boolean keyReleased(int keyCode, int gameAction) {
			return got("keyReleased");
		}

		public boolean keyRepeated(int keyCode, int gameAction, int repeatCount) {
			return got("keyRepeated");
		}

		public boolean pointerPressed(int x, int y) {
			return got("press");
		}

		public boolean pointerDragged(int x, int y) {
			return got("drag");
		}

		public boolean pointerReleased(int x, int y) {
			return got("release");
		}
	}

	@Test
	public void componentsGetEventsNewestFirstUntilOneConsumesThem() throws Exception {
		List<String> log = new Vector<String>();
		// Added C, A, B: B is newest and passes events on, A consumes them, so C must never
		// appear.
		MapComponent[] recorders = { new Recorder("C", log, true), new Recorder("A", log, true), new Recorder("B", log, false) };
		for (int i = 0; i < recorders.length; i++) {
			map.addMapComponent(recorders[i]);
		}
		// Keys are handled on the calling thread, so the log can be read at once.
		TestMapMIDlet.canvas.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM5);
		assertEquals(Arrays.asList("B key", "A key"), log);
		log.clear();
		TestMapMIDlet.canvas.pointerPressed(5, 5);
		assertTrue(Emulator.waitFor(() -> log.size() >= 2));
		// Pointer events arrive on another thread; the pause lets any late third entry show up
		// before the exact check.
		Thread.sleep(200);
		assertEquals(Arrays.asList("B press", "A press"), log);
		for (int i = 0; i < recorders.length; i++) {
			map.removeMapComponent(recorders[i]);
		}
	}
}
