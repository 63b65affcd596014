package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.maps.common.GeoCoordinate;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.Headless;

import testing.Emulator;

/**
 * Tiles come back from the memory cache, and with setCache from MicroEmulator's JSR-75 file
 * system, without asking the server again.
 */
public class MapCacheTest {

	@Test
	public void storesTilesAndReturnsThemFromMemoryAndFile() throws Exception {
		File home = Files.createTempDirectory("mapcache").toFile();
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
		Point far = new Point(mid.getX() + 5 * map.getWidth(), mid.getY());
		TestMapMIDlet.show(() -> map.pan(mid, far));
		TestMapMIDlet.show(() -> map.pan(far, mid));
		assertRequestedOnce(first);

		// File: tiles loaded with the cache on come back after zoom changes have emptied memory.
		// MicroEmulator gives a file that does not exist yet a file system size of 0, so the cache
		// is opened again once its info file is there.
		map.setCache("file:///c/mapcache", 1000, 10);
		map.disableCache();
		map.setCache("file:///c/mapcache", 1000, 10);
		int before = TileServer.paths.size();
		TestMapMIDlet.show(() -> map.setZoomLevel(11, 0, 0));
		List<String> second = new Vector<String>(TileServer.paths.subList(before, TileServer.paths.size()));
		File tiles = new File(home, ".microemulator/filesystem/c/mapcache/normal.day." + map.getResolution() + "/11");
		assertTrue(Emulator.waitFor(() -> tiles.isDirectory()));
		Thread.sleep(500);
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));
		TestMapMIDlet.show(() -> map.setZoomLevel(11, 0, 0));
		assertRequestedOnce(second);
	}

	static void assertRequestedOnce(List<String> paths) {
		assertTrue(paths.size() > 0);
		for (String path : paths) {
			assertEquals(path, 1, TileServer.paths.stream().filter(path::equals).count());
		}
	}
}
