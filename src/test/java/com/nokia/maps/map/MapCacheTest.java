/*
 * Drives one headless MicroEmulator session, set up over a temporary home directory, through a
 * series of cache stages that build on each other. The stages are memory hits after panning away
 * and back, file hits after zoom changes, a new cache over the same folder while TileServer fails,
 * clearing, disabling, and a setCache with no root to write to. Each stage reads TileServer.paths,
 * the log of requested tile paths, and compares it with snapshots taken earlier, so the stages
 * must run in this order.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.maps.common.GeoCoordinate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.Headless;

import testing.Emulator;

/**
 * Tiles come back from the memory cache, and with setCache from MicroEmulator's JSR-75 file
 * system, without asking the server again, also from a cache opened anew over the same folder while
 * the server fails; clearCache and disableCache.
 */
public class MapCacheTest {

	@Test
	public void storesTilesAndReturnsThemFromMemoryAndFile() throws Exception {
		File home = Files.createTempDirectory("mapcache").toFile();
		// MicroEmulator keeps its JSR-75 roots under user.home, so the file cache lands in the
		// temporary folder that the later checks look into.
		System.setProperty("user.home", home.getPath());
		TileServer.start();
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
			"--impl", "org.microemu.cldc.file.FileSystem", TestMapMIDlet.class.getName() });
		assertTrue(Emulator.waitFor(() -> TestMapMIDlet.canvas != null));
		MapDisplay map = TestMapMIDlet.canvas.getMapDisplay();
		map.setCenter(new GeoCoordinate(60.17, 24.94, 0));
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));
		List<String> first = new Vector<String>(TileServer.paths);

		// Memory: the view moves away and back.
		Point mid = new Point(map.getWidth() / 2, map.getHeight() / 2);
		// Five view widths away, so the pan back needs the earlier tiles again.
		Point far = new Point(mid.getX() + 5 * map.getWidth(), mid.getY());
		TestMapMIDlet.show(() -> map.pan(mid, far));
		TestMapMIDlet.show(() -> map.pan(far, mid));
		assertRequestedOnce(first);

		// File: tiles loaded with the cache on come back after zoom changes have emptied memory.
		map.setCache("file:///c/mapcache", 1000, 10);
		int before = TileServer.paths.size();
		TestMapMIDlet.show(() -> map.setZoomLevel(11, 0, 0));
		// Only the zoom 11 requests made after the cache was set; these are the tiles expected in
		// the folder.
		List<String> second = new Vector<String>(TileServer.paths.subList(before, TileServer.paths.size()));
		assertTrue(Emulator.waitFor(() -> map.getNumberOfCachedObjects() == second.size()));
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));
		TestMapMIDlet.show(() -> map.setZoomLevel(11, 0, 0));
		assertRequestedOnce(second);
		// Counts every distinct path requested since the cache was set, zoom 10 refetches
		// included, since all of them should now be cached.
		long fetched = TileServer.paths.subList(before, TileServer.paths.size()).stream().distinct().count();
		assertTrue(Emulator.waitFor(() -> map.getNumberOfCachedObjects() == fetched));

		// A second start: a new cache over the same folder, the server answering only errors.
		map.disableCache();
		map.setCache("file:///c/mapcache", 1000, 10);
		// Any tile that still had to come from the server would fail now, so zoom 11 showing
		// without a new request means it was read from the folder.
		TileServer.status = 503;
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));
		TestMapMIDlet.show(() -> map.setZoomLevel(11, 0, 0));
		assertRequestedOnce(second);
		TileServer.status = 200;

		// clearCache: the files go and the tiles are asked for again. disableCache: no more are written.
		map.clearCache();
		assertTrue(Emulator.waitFor(() -> map.getNumberOfCachedObjects() == 0));
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));
		TestMapMIDlet.show(() -> map.setZoomLevel(11, 0, 0));
		for (String path : second) {
			// Exactly two: the first fetch and the one after clearing.
			assertEquals(path, 2, TileServer.paths.stream().filter(path::equals).count());
		}
		map.disableCache();
		TestMapMIDlet.show(() -> map.setZoomLevel(12, 0, 0));
		// Gives any pending write time to happen before the folder is checked.
		Thread.sleep(500);
		assertFalse(new File(home, ".microemulator/filesystem/c/mapcache/normal.day." + map.getResolution() + "/12").exists());

		// With no root to write to, a cache at no given path fails with an IOException.
		File roots = new File(home, ".microemulator/filesystem");
		// Leaves an empty filesystem folder, so a cache at no given path has no root to use.
		assertTrue(roots.renameTo(new File(home, "roots")) && roots.mkdir());
		try {
			map.setCache(null, 1000, 10);
			// Reached only if setCache returns without throwing.
			fail();
		} catch (IOException e) {
		}
	}

	/**
	 * Fails on an empty list, so a stage that fetched nothing cannot pass; each path must then
	 * appear exactly once in the whole request log.
	 */
	static void assertRequestedOnce(List<String> paths) {
		assertTrue(paths.size() > 0);
		for (String path : paths) {
			assertEquals(path, 1, TileServer.paths.stream().filter(path::equals).count());
		}
	}
}
