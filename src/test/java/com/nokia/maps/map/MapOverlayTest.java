/*
 * Adds an Overlay provider, whose URLs go to TileServer's /overlay/ path, over the base map at
 * Helsinki, zoom 10. It waits until the canvas completes a load that shows only red and white,
 * checks that the overlay tile was requested, then removes the overlay.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertTrue;

import com.nokia.maps.common.GeoCoordinate;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import testing.Emulator;

/**
 * An application's MapUrlProvider added as an overlay over the base map, and taken off again.
 */
public class MapOverlayTest {

	/** Tiles from the test server's /overlay/ path, up to zoom 10. */
	static class Overlay extends MapUrlProvider {
		Overlay(int resolution) {
			super(resolution, 60000);
		}

		public String getName() {
			return "overlay";
		}

		public boolean isTileSupported(int x, int y, int zoom) {
			// Tiles past zoom 10 are declined.
			return zoom <= 10;
		}

		public String getTileUrl(int x, int y, int zoom) {
			return "http://tiles.example/overlay/" + zoom + "/" + x + "/" + y + "/" + getResolution() + "/png";
		}

		public Image decode(byte[] data) {
			return Image.createImage(data, 0, data.length);
		}
	}

	/** Whether the view shows the overlay's red over the white base map and nothing else. */
	static boolean showsOverlay() {
		int[] rgb = TestMapMIDlet.view();
		int red = 0;
		for (int i = 0; i < rgb.length; i++) {
			int c = rgb[i] & 0xFFFFFF;
			if (c == 0xFF0000) {
				red++;
			} else if (c != 0xFFFFFF) {
				return false;
			}
		}
		// Every pixel must be red or white, with at least one of each, so neither an all-red view
		// nor a bare base map passes.
		return red > 0 && red < rgb.length;
	}

	@Test
	public void drawsAnOverlayOverTheBaseMapUntilRemoved() throws Exception {
		TileServer.start();
		MapDisplay map = TestMapMIDlet.start();
		GeoCoordinate helsinki = new GeoCoordinate(60.17, 24.94, 0);
		map.setCenter(helsinki);
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));

		Overlay overlay = new Overlay(map.getResolution());
		// The completed count before adding, so the wait needs a load that finishes afterwards.
		int before = TestMapMIDlet.canvas.completed;
		map.addMapOverlay(overlay);
		assertTrue(Emulator.waitFor(() -> TestMapMIDlet.canvas.completed > before && showsOverlay()));
		double lat = Math.toRadians(helsinki.getLatitude());
		int x = (int) ((helsinki.getLongitude() + 180) / 360 * 1024);
		int y = (int) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 1024);
		// The same tile as in MapCanvasTest, 582, 296 at zoom 10, asked for at the overlay's
		// resolution.
		assertTrue(TileServer.paths.contains("/overlay/10/" + x + "/" + y + "/" + map.getResolution() + "/png"));

		TestMapMIDlet.show(() -> map.removeMapOverlay(overlay));
	}
}
