package com.nokia.maps.map;

import org.junit.Test;

/**
 * Map objects drawn through GraphicsRenderer, the renderer used when the application leaves the
 * direct utils off.
 */
public class MapObjectsGraphicsTest {

	@Test
	public void drawsAndFindsEachKindOfMapObject() throws Exception {
		MapObjectsTest.drawsAndFindsEachKind();
	}
}
