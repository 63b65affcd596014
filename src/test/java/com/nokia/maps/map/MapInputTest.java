/*
 * Feeds key and pointer events straight into the shared TestCanvas, then checks through near where
 * a known coordinate ends up on screen and which zoom results. The repeat test adds a slow
 * recorder to catch a release that arrives during a repeat, and removes the recorder afterwards.
 */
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
		map = TestMapMIDlet.start();
		canvas = TestMapMIDlet.canvas;
	}

	static boolean near(int x, int y, GeoCoordinate geo) {
		Point p = map.geoToPixel(geo);
		// Two pixels of slack either way.
		return Math.abs(p.getX() - x) <= 2 && Math.abs(p.getY() - y) <= 2;
	}

	@Test
	public void keysPanAndZoom() throws Exception {
		int midX = map.getWidth() / 2, midY = map.getHeight() / 2;
		map.setCenter(HELSINKI);
		map.setZoomLevel(8, 0, 0);
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		// One right press moves the view a quarter of its width, so Helsinki shifts left of mid by
		// width / 4.
		assertTrue(near(midX - map.getWidth() / 4, midY, HELSINKI));
		canvas.keyPressed(Canvas.KEY_STAR);
		assertEquals(9, map.getZoomLevel());
		canvas.keyPressed(Canvas.KEY_POUND);
		assertEquals(8, map.getZoomLevel());

		// Held down, a key goes on panning until it is released.
		int down = canvas.getKeyCode(Canvas.DOWN);
		canvas.keyRepeated(down);
		// Waits until Helsinki has moved up by at least half the view height.
		assertTrue(Emulator.waitFor(() -> map.geoToPixel(HELSINKI).getY() <= midY - map.getHeight() / 2));
		canvas.keyReleased(down);
	}

	/** The release comes while a component is still busy with the second (timer) repeat. */
	@Test
	public void aKeyReleasedWhileARepeatIsHandledEndsTheRepeats() throws Exception {
		List<String> log = new Vector<String>();
		MapComponent slow = new MapCanvasTest.Recorder("slow", log, false) {
			public boolean keyRepeated(int keyCode, int gameAction, int repeatCount) {
				// Logs without the recorder's id, so repeats can be told apart from the release
				// entry.
				log.add("repeat");
				try {
					// Keeps the component busy so that the release lands during the second repeat.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				return false;
			}
		};
		map.addMapComponent(slow);
		int down = canvas.getKeyCode(Canvas.DOWN);
		canvas.keyRepeated(down);
		// One keyRepeated call yields two entries, the second from the repeat timer.
		assertTrue(Emulator.waitFor(() -> log.size() == 2));
		canvas.keyReleased(down);
		Thread.sleep(300);
		map.removeMapComponent(slow);
		// No third repeat may follow the release.
		assertEquals(Arrays.asList("repeat", "repeat", "slow keyReleased"), log);
	}

	/** Each touch comes straight after the one before, as from a quick finger. */
	@Test
	public void touchDragsDoubleTapZoomsAndButtonsZoom() throws Exception {
		int w = map.getWidth(), midX = w / 2, midY = map.getHeight() / 2;
		map.setCenter(HELSINKI);
		map.setZoomLevel(8, 0, 0);
		GeoCoordinate grabbed = map.pixelToGeo(new Point(60, 100));
		canvas.pointerPressed(60, 100);
		canvas.pointerDragged(50, 90);
		// The grabbed point follows the finger.
		assertTrue(Emulator.waitFor(() -> near(50, 90, grabbed)));
		canvas.pointerReleased(40, 70);
		assertTrue(Emulator.waitFor(() -> near(40, 70, grabbed)));

		GeoCoordinate tapped = map.pixelToGeo(new Point(60, 120));
		canvas.pointerPressed(60, 120);
		canvas.pointerReleased(60, 120);
		// The second tap is one pixel off and still counts as a double tap.
		canvas.pointerPressed(61, 121);
		canvas.pointerReleased(61, 121);
		assertTrue(Emulator.waitFor(() -> map.getZoomLevel() == 9));
		// The double-tapped point becomes the centre.
		assertTrue(near(midX, midY, tapped));

		canvas.pointerPressed(w - 20, 20);
		canvas.pointerReleased(w - 20, 20);
		assertTrue(Emulator.waitFor(() -> map.getZoomLevel() == 10));
		// 34 pixels below the zoom-in button is the zoom-out button.
		canvas.pointerPressed(w - 20, 54);
		canvas.pointerReleased(w - 20, 54);
		assertTrue(Emulator.waitFor(() -> map.getZoomLevel() == 9));
	}
}
