/*
 * Checks what components draw over a display centred on Helsinki at zoom 10, and how they react.
 * painted renders the whole canvas to an offscreen image and counts pixels of one color in a
 * rectangle; this shows whether the centre cursor, the data usage indicator and the restrict
 * shading are drawn. The restrict test drives the map out of its box and zoom range and waits for
 * the component to pull it back. The button test taps screen points and checks which buttons fire.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.component.feedback.RestrictMapComponent;
import com.nokia.maps.component.touch.button.ImageButton;
import com.nokia.maps.component.touch.button.TextButton;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import testing.Emulator;

/**
 * Components over the map: the standard cursor and data usage indicator, a RestrictMapComponent,
 * and an application's ImageButton and TextButton.
 */
public class MapComponentsTest {

	static final GeoCoordinate HELSINKI = new GeoCoordinate(60.17, 24.94, 0);
	static MapDisplay map;

	@BeforeClass
	public static void start() throws Exception {
		TileServer.start();
		map = TestMapMIDlet.start();
		map.setCenter(HELSINKI);
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));
	}

	/** How many pixels of the color the canvas paints within the square of the given corners. */
	static int painted(int color, int x0, int y0, int x1, int y1) {
		// Bounds are half-open, x1 and y1 excluded, and alpha is masked off before each pixel is
		// compared.
		int w = map.getWidth(), h = map.getHeight();
		Image image = Image.createImage(w, h);
		TestMapMIDlet.canvas.paint(image.getGraphics());
		int[] rgb = TestMapMIDlet.rgb(image);
		int count = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				count += (rgb[y * w + x] & 0xFFFFFF) == color ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void drawsTheCenterCursorAndTheDataUsage() {
		int midX = map.getWidth() / 2, midY = map.getHeight() / 2;
		assertTrue(painted(0x000000, midX - 6, midY - 6, midX + 6, midY + 6) > 0);
		// A 40 by 14 strip in the top right corner.
		assertTrue(painted(0x124191, map.getWidth() - 40, 0, map.getWidth(), 14) > 0);
	}

	@Test
	public void restrictKeepsTheMapInItsBoxAndZoomRange() throws Exception {
		List<String> log = new Vector<String>();
		GeoBoundingBox box = new GeoBoundingBox(new GeoCoordinate(60.5, 24.5, 0), new GeoCoordinate(59.8, 25.5, 0));
		// The callback logs each time the component reports the view invalid.
		RestrictMapComponent restrict = new RestrictMapComponent(TestMapMIDlet.canvas, () -> log.add("invalid"), box);
		restrict.setMaxZoomLevel(12);
		// Added at zoom 10, which becomes its least zoom.
		map.addMapComponent(restrict);

		// South and west of the box, so the nearest point inside it is the bottom-left corner,
		// 59.8, 24.5.
		map.setCenter(new GeoCoordinate(50, 10, 0));
		assertTrue(Emulator.waitFor(() -> box.contains(map.getCenter())));
		GeoCoordinate center = map.getCenter();
		assertEquals(59.8, center.getLatitude(), 0.01);
		assertEquals(24.5, center.getLongitude(), 0.01);
		map.setZoomLevel(14, 0, 0);
		// Zoom 14 is past the maximum and is brought back to 12.
		assertTrue(Emulator.waitFor(() -> map.getZoomLevel() == 12));
		map.setZoomLevel(8, 0, 0);
		assertTrue(Emulator.waitFor(() -> map.getZoomLevel() == 10));
		// At zoom 10 the view is wider than the box, so the area outside the box is shaded.
		assertTrue(painted(0xA0A0A0, 0, 0, map.getWidth(), map.getHeight()) > 0);
		// Without a box it shades nothing.
		restrict.setBoundingBox(null);
		map.setZoomLevel(11, 0, 0);
		assertTrue(Emulator.waitFor(() -> painted(0xA0A0A0, 0, 0, map.getWidth(), map.getHeight()) == 0));
		// Its update for the last change has to be over: once removed, it has no map to update.
		Thread.sleep(200);
		map.removeMapComponent(restrict);
		// One entry for each corrected change (the centre, zoom 14 and zoom 8); zoom 11 with no
		// box adds none.
		assertEquals(Arrays.asList("invalid", "invalid", "invalid"), log);
	}

	@Test
	public void imageAndTextButtonsReactToTaps() throws Exception {
		List<String> log = new Vector<String>();
		Image icon = Image.createImage(20, 20);
		Graphics g = icon.getGraphics();
		g.fillRect(0, 0, 20, 20);
		ImageButton image = new ImageButton("image", 0, icon, null) {
			public void toggleButton() {
				log.add("image");
			}
		};
		TextButton text = new TextButton("text", 0x28, 0x000000, Font.getDefaultFont(), "Go", null) {
			public void toggleButton() {
				log.add("text");
			}
		};
		map.addMapComponent(image);
		map.addMapComponent(text);
		// A tap away from both buttons; the exact log below shows that it fires neither.
		TestMapMIDlet.canvas.pointerPressed(50, 50);
		TestMapMIDlet.canvas.pointerReleased(50, 50);
		// Inside the 20 by 20 icon, where the image button is expected.
		TestMapMIDlet.canvas.pointerPressed(15, 15);
		TestMapMIDlet.canvas.pointerReleased(15, 15);
		// Centre of a button set 10 pixels in from the right and bottom edges.
		int x = map.getWidth() - 10 - text.getUIData().getWidth() / 2;
		int y = map.getHeight() - 10 - text.getUIData().getHeight() / 2;
		TestMapMIDlet.canvas.pointerPressed(x, y);
		TestMapMIDlet.canvas.pointerReleased(x, y);
		assertTrue(Emulator.waitFor(() -> log.size() >= 2));
		assertEquals(Arrays.asList("image", "text"), log);
		map.removeMapComponent(image);
		map.removeMapComponent(text);
	}
}
