/*
 * Runs a MapCanvas in the headless emulator and lets map tests wait on it. startApp sets the
 * application id and token, then publishes the canvas in a static field. start launches the MIDlet
 * and polls until that field is set. show applies a change, then polls until the canvas's
 * completion count has grown and a fresh render of the map is white everywhere. The canvas counts
 * content-complete callbacks and keeps the last update error and the last painted frame; these
 * fields are volatile because the polling test thread reads them.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertTrue;

import com.nokia.maps.common.ApplicationContext;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import testing.Emulator;

/**
 * Shows a MapCanvas subclass that counts the map's callbacks.
 */
public class TestMapMIDlet extends MIDlet {

	/**
	 * Null until startApp has run; start polls for it, and view, allWhite and show dereference it
	 * without a check.
	 */
	static TestCanvas canvas;

	static class TestCanvas extends MapCanvas {
		volatile int completed;
		volatile Throwable error;

		TestCanvas(Display display) {
			super(display);
		}

		public void onMapContentComplete() {
			// show compares this count with the value it read before its change, so any completion
			// after the change satisfies the wait.
			completed++;
		}

		public void onMapUpdateError(String errorCode, Throwable error, boolean isFatal) {
			this.error = error;
		}

		/** What the canvas showed at its last paint. */
		volatile Image screen;

		protected void paint(Graphics g) {
			// Paints into an offscreen image first, so the exact frame drawn on screen is also
			// kept in screen for tests to inspect.
			Image image = Image.createImage(getWidth(), getHeight());
			super.paint(image.getGraphics());
			g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
			screen = image;
		}
	}

	/** The image's pixels, row by row. */
	static int[] rgb(Image image) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}

	/**
	 * Draws the map's view itself at the map's size into a fresh image, so the result does not
	 * depend on when the canvas last painted.
	 */
	static int[] view() {
		Image image = Image.createImage(canvas.map.getWidth(), canvas.map.getHeight());
		canvas.map.renderMap(image.getGraphics());
		return rgb(image);
	}

	/** Whether all of the view shows the test server's white tiles. */
	static boolean allWhite() {
		int[] rgb = view();
		for (int i = 0; i < rgb.length; i++) {
			// Only the RGB bits are compared and alpha is ignored, so 0xFFFFFFFF and 0x00FFFFFF
			// both count as white.
			if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) {
				return false;
			}
		}
		return true;
	}

	/** Starts this MIDlet headless and waits for its canvas; returns the canvas's map. */
	static MapDisplay start() throws Exception {
		Emulator.start(TestMapMIDlet.class.getName());
		assertTrue(Emulator.waitFor(() -> canvas != null));
		return canvas.getMapDisplay();
	}

	/** Makes the change and waits until the map has shown all of the new view. */
	static void show(Runnable change) throws Exception {
		// Read before the change, so a completion counted earlier cannot satisfy the wait; both
		// conditions must hold together within waitFor's ten seconds.
		int before = canvas.completed;
		change.run();
		assertTrue(Emulator.waitFor(() -> canvas.completed > before && allWhite()));
	}

	protected void startApp() {
		ApplicationContext.getInstance().setAppID("testAppId");
		ApplicationContext.getInstance().setToken("testToken");
		canvas = new TestCanvas(Display.getDisplay(this));
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
