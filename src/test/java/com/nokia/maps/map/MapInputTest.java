package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.maps.common.GeoCoordinate;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import testing.Emulator;

/**
 * Keys and touches as MIDP hands them to MapCanvas move and zoom the map through its standard
 * components (ZoomControl; TouchBehavior and ButtonBar on a pointer device).
 */
public class MapInputTest {

	static final GeoCoordinate HELSINKI = new GeoCoordinate(60.17, 24.94, 0);
	static TestMapMIDlet.TestCanvas canvas;
	static MapDisplay map;

	@BeforeClass
	public static void start() throws Exception {
		TileServer.start();
		Emulator.start(TestMapMIDlet.class.getName());
		assertTrue(Emulator.waitFor(() -> TestMapMIDlet.canvas != null));
		canvas = TestMapMIDlet.canvas;
		map = canvas.getMapDisplay();
	}

	static boolean near(int x, int y, GeoCoordinate geo) {
		Point p = map.geoToPixel(geo);
		return Math.abs(p.getX() - x) <= 2 && Math.abs(p.getY() - y) <= 2;
	}

	@Test
	public void keysPanAndZoom() throws Exception {
		int midX = map.getWidth() / 2, midY = map.getHeight() / 2;
		map.setCenter(HELSINKI);
		map.setZoomLevel(8, 0, 0);
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		assertTrue(near(midX - map.getWidth() / 4, midY, HELSINKI));
		canvas.keyPressed(Canvas.KEY_STAR);
		assertEquals(9, map.getZoomLevel());
		canvas.keyPressed(Canvas.KEY_POUND);
		assertEquals(8, map.getZoomLevel());

		// Held down, a key goes on panning until it is released.
		int down = canvas.getKeyCode(Canvas.DOWN);
		canvas.keyRepeated(down);
		assertTrue(Emulator.waitFor(() -> map.geoToPixel(HELSINKI).getY() <= midY - map.getHeight() / 2));
		canvas.keyReleased(down);
	}

	/** The release comes while a component is still busy with the second (timer) repeat. */
	@Test
	public void aKeyReleasedWhileARepeatIsHandledEndsTheRepeats() throws Exception {
		List<String> log = new Vector<String>();
		MapComponent slow = new MapCanvasTest.Recorder("slow", log, false) {
			public boolean keyRepeated(int keyCode, int gameAction, int repeatCount) {
				log.add("repeat");
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				return false;
			}
		};
		map.addMapComponent(slow);
		int down = canvas.getKeyCode(Canvas.DOWN);
		canvas.keyRepeated(down);
		assertTrue(Emulator.waitFor(() -> log.size() == 2));
		canvas.keyReleased(down);
		Thread.sleep(300);
		map.removeMapComponent(slow);
		assertEquals(Arrays.asList("repeat", "repeat", "slow keyReleased"), log);
	}

	static final List<String> seen = new Vector<String>();
	static final MapComponent watcher = new MapCanvasTest.Recorder("seen", seen, false);

	/**
	 * Hands the canvas one pointer event and waits until the map's components have been given it,
	 * as the events of a finger come one by one. A watcher put above the other components tells.
	 */
	static void touch(char kind, int x, int y) throws Exception {
		MapCanvas canvas = TestMapMIDlet.canvas;
		MapDisplay map = canvas.getMapDisplay();
		if (map.getAllMapComponents()[0] != watcher) {
			map.removeMapComponent(watcher);
			map.addMapComponent(watcher);
		}
		int before = seen.size();
		if (kind == 'p') {
			canvas.pointerPressed(x, y);
		} else if (kind == 'd') {
			canvas.pointerDragged(x, y);
		} else {
			canvas.pointerReleased(x, y);
		}
		assertTrue(Emulator.waitFor(() -> seen.size() > before));
	}

	@Test
	public void touchDragsDoubleTapZoomsAndButtonsZoom() throws Exception {
		int w = map.getWidth(), midX = w / 2, midY = map.getHeight() / 2;
		map.setCenter(HELSINKI);
		map.setZoomLevel(8, 0, 0);
		GeoCoordinate grabbed = map.pixelToGeo(new Point(60, 100));
		touch('p', 60, 100);
		touch('d', 50, 90);
		assertTrue(Emulator.waitFor(() -> near(50, 90, grabbed)));
		touch('r', 40, 70);
		assertTrue(Emulator.waitFor(() -> near(40, 70, grabbed)));

		GeoCoordinate tapped = map.pixelToGeo(new Point(60, 120));
		touch('p', 60, 120);
		touch('r', 60, 120);
		touch('p', 61, 121);
		touch('r', 61, 121);
		assertTrue(Emulator.waitFor(() -> map.getZoomLevel() == 9));
		assertTrue(near(midX, midY, tapped));

		touch('p', w - 20, 20);
		touch('r', w - 20, 20);
		assertTrue(Emulator.waitFor(() -> map.getZoomLevel() == 10));
		touch('p', w - 20, 54);
		touch('r', w - 20, 54);
		assertTrue(Emulator.waitFor(() -> map.getZoomLevel() == 9));
	}
}
