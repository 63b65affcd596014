/*
 * Runs against the local TileServer and the test MIDlet. It counts the paths the server logs to
 * show that the image for one address is fetched once, however many icons ask for it, and that a
 * new address is fetched again.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;

import com.nokia.maps.core.Icon;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * An application's Icon downloads its image through IconLoader once; the same icon and another
 * icon of the same address get it from the caches after; a new address is fetched anew.
 */
public class IconTest {

	static class TestIcon extends Icon {
		TestIcon(String uri) {
			setIconUri(uri);
		}

		/**
		 * Exposes the protected getIcon with the default MIME type.
		 */
		Image image() {
			return getIcon(DEFAULT_MIME_TYPE);
		}
	}

	@Test
	public void downloadsOnceThenServesFromCache() throws Exception {
		TileServer.start();
		TestMapMIDlet.start();
		// TileServer answers any path ending in /{size}/{format} with a white square of that size.
		String uri = "http://icons.example.com/pin/24/png";
		TestIcon first = new TestIcon(uri);
		// The second call on the same icon must come from its cache, not the server.
		assertEquals(24, first.image().getWidth());
		assertEquals(24, first.image().getWidth());
		assertEquals(24, new TestIcon(uri).image().getWidth());
		// Exactly one request for the path across three image() calls from two icons.
		assertEquals(1, TileServer.paths.stream().filter("/pin/24/png"::equals).count());
		first.setIconUri("http://icons.example.com/pin/32/png");
		// A new uri must give a new image, 32 pixels wide.
		assertEquals(32, first.image().getWidth());
	}
}
