/*
 * Checks pieces the map relies on, each without a running display: MemoryCache lookups, Tile
 * setters from two threads, GeoBoundingBox intersection and date line handling, JSONPullParser
 * number reading, StringWidthCalculator.splitText, and the language of MapTileRequestURL. The
 * static block fixes the locale before any test can touch ApplicationContext.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.copyright.CacheEntry;
import app.copyright.MapTileRequestURL;
import app.copyright.MemoryCache;
import app.copyright.Tile;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.JSONPullParser;
import com.nokia.maps.core.StringWidthCalculator;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Rules the map rests on: the memory tile cache, the box test that picks the copyright labels of
 * the view, and the language a tile request asks for.
 */
public class MapRulesTest {

	static {
		// Read once, when ApplicationContext is first made.
		System.setProperty("microedition.locale", "es-ES");
	}

	@Test
	public void aHitOnTheNewestTileKeepsTheOthers() {
		MemoryCache cache = new MemoryCache(3, 0);
		long later = System.currentTimeMillis() + 60000;
		for (int column = 0; column < 3; column++) {
			cache.put(new CacheEntry(later, "normal.day", 10, column, 0, new byte[0]));
		}
		// A hit on column 2, the last one put, must not push the other entries out.
		assertNotNull(cache.find("normal.day", 10, 2, 0));
		for (int column = 0; column < 3; column++) {
			assertNotNull("tile " + column, cache.find("normal.day", 10, column, 0));
		}
	}

	@Test
	public void aTileSetFromTwoThreadsDoesNotDeadlock() throws Exception {
		Tile tile = new Tile(0, 0, 1, 1, 2, 0);
		Thread levels = new Thread(() -> {
			for (int i = 0; i < 1000000; i++) {
				tile.setLoadLevel(i);
			}
		});
		Thread images = new Thread(() -> {
			for (int i = 0; i < 1000000; i++) {
				tile.setImage(null, i);
			}
		});
		// Daemon threads, so a deadlocked pair cannot keep the JVM running after the test.
		levels.setDaemon(true);
		images.setDaemon(true);
		levels.start();
		images.start();
		levels.join(10000);
		images.join(10000);
		// A thread still alive after its 10 second wait counts as stuck.
		assertFalse(levels.isAlive() || images.isAlive());
	}

	/**
	 * Takes top, left, bottom, right in that order.
	 */
	static GeoBoundingBox box(double top, double left, double bottom, double right) {
		return new GeoBoundingBox(new GeoCoordinate(top, left, 0), new GeoCoordinate(bottom, right, 0));
	}

	@Test
	public void anAreaInsideOrAcrossTheViewIntersectsIt() {
		GeoBoundingBox view = box(61, 24, 60, 26);
		assertTrue(box(60.6, 24.8, 60.4, 25.2).intersects(view));
		// Taller than the view but within its longitudes, so it crosses the view without having a
		// corner inside.
		assertTrue(box(62, 24.8, 59, 25.2).intersects(view));
		// North and east of the view.
		assertFalse(box(62, 27, 61.5, 28).intersects(view));
	}

	@Test
	public void aBoxAcrossTheDateLineHoldsWhatLiesOnEitherSide() {
		// Runs from 170 east across 180 to 170 west, 20 degrees wide.
		GeoBoundingBox pacific = box(61, 170, 60, -170);
		assertEquals(1, pacific.getHeight(), 1e-9);
		assertTrue(pacific.contains(new GeoCoordinate(60.5, 175, 0)));
		assertTrue(pacific.contains(new GeoCoordinate(60.5, -175, 0)));
		assertFalse(pacific.contains(new GeoCoordinate(60.5, 0, 0)));
		assertTrue(box(61, -178, 60, -176).intersects(pacific));
		assertFalse(box(61, 0, 60, 10).intersects(pacific));
		pacific.resizeToCenter(new GeoCoordinate(60.5, 175, 0));
		// The east edge, -170, is 15 degrees from 175 across 180, so the west edge moves to 175 -
		// 15 = 160.
		assertEquals(160, pacific.getTopLeft().getLongitude(), 1e-9);
		assertEquals(-170, pacific.getBottomRight().getLongitude(), 1e-9);
	}

	@Test
	public void aNumberBeforeATabIndentedBracketIsReadWhole() throws Exception {
		// The closing bracket sits on its own tab-indented line right after the number.
		JSONPullParser parser = new JSONPullParser(new ByteArrayInputStream("{\n\t\"max\": 12\n\t}".getBytes()));
		parser.next();
		parser.next();
		assertEquals("max", parser.getName());
		assertEquals(12, parser.getIntValue());
	}

	@Test
	public void textIsSplitPastTheWholeSeparator() {
		// The separator is taken whole, so b comes without its space, and the trailing separator
		// leaves an empty last piece.
		assertArrayEquals(new String[] { "a", "b", "" }, StringWidthCalculator.splitText("a, b, ", ", "));
	}

	@Test
	public void tilesAreAskedForInTheLocaleLanguage() {
		ApplicationContext.getInstance().setAppID("testAppId");
		ApplicationContext.getInstance().setToken("testToken");
		// The app id and token are set first; the URL must end with the three-letter ISO 639-2
		// code for Spanish, taken from es-ES.
		String url = new MapTileRequestURL().toString();
		assertTrue(url, url.endsWith("lg=spa"));
	}
}
