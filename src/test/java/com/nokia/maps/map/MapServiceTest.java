package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.copyright.WatermarkRenderer;

import com.nokia.maps.common.GeoCoordinate;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import server.StubServer;
import testing.Emulator;

/**
 * The map against the stand-in map service (stubs/server, started here as the http proxy): tiles
 * and copyright text, base maps, and a stopped server.
 */
public class MapServiceTest {

	/** Tile fills of maps.txt. */
	static final int NORMAL = 0xe8e0c8, TERRAIN = 0xc8dca8, SATELLITE = 0x304a38;
	static final GeoCoordinate HELSINKI = new GeoCoordinate(60.17, 24.94, 0);
	static HttpServer server;
	static MapDisplay map;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = StubServer.start(0, new File("stubs/server"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		map = TestMapMIDlet.start();
	}

	/** The map as MapDisplay.paint draws it, or with the given copyright text drawn by WatermarkRenderer. */
	static int[] paint(String copyright) {
		Image image = Image.createImage(map.getWidth(), map.getHeight());
		Graphics g = image.getGraphics();
		if (copyright == null) {
			map.paint(g);
		} else {
			map.renderMap(g);
			new WatermarkRenderer().draw(g, map.getHeight(), copyright);
		}
		return TestMapMIDlet.rgb(image);
	}

	/**
	 * Whether the canvas last painted tiles of the fill on most of it, and the map draws a copyright
	 * text, the given one.
	 */
	static boolean shows(int fill, String copyright) {
		Image screen = TestMapMIDlet.canvas.screen;
		// Before the first paint there is no screen, and an empty array makes the fill check fail.
		int[] rgb = screen == null ? new int[0] : TestMapMIDlet.rgb(screen);
		int filled = 0;
		for (int i = 0; i < rgb.length; i++) {
			filled += (rgb[i] & 0xFFFFFF) == fill ? 1 : 0;
		}
		int[] painted = paint(null);
		return filled > rgb.length / 2 && Arrays.equals(painted, paint(copyright)) && !Arrays.equals(painted, paint(""));
	}

	static void assertShows(int fill, String copyright) throws Exception {
		assertTrue(copyright, Emulator.waitFor(() -> shows(fill, copyright)));
	}

	@Test
	public void showsTheTilesAndTheCopyrightOfTheView() throws Exception {
		map.setCenter(HELSINKI);
		map.setZoomLevel(10, 0, 0);
		assertShows(NORMAL, "(c) Stand-in Maps, Stand-in Finland");
	}

	@Test
	public void switchesBetweenTheBaseMapsOfTheSchemeList() throws Exception {
		map.setCenter(HELSINKI);
		map.setZoomLevel(10, 0, 0);
		// A one-element holder, because the anonymous listener can only write through a final
		// reference.
		MapProvider[][] schemes = new MapProvider[1][];
		map.getAvailableBaseMaps(new MapSchemeListener() {
			public void onMapSchemesAvailable(MapProvider[] providers) {
				schemes[0] = providers;
			}

			public void onMapSchemesError(Throwable error) {
			}
		});
		assertTrue(Emulator.waitFor(() -> schemes[0] != null));
		String[] names = new String[schemes[0].length];
		for (int i = 0; i < names.length; i++) {
			names[i] = schemes[0][i].getName();
		}
		assertEquals(Arrays.asList("normal.day", "terrain.day", "satellite.day", "hybrid.day", "normal.day.transit"), Arrays.asList(names));

		map.setBaseMapType(MapDisplay.SATELLITE);
		assertShows(SATELLITE, "(c) Stand-in Imagery");
		// Index 1, terrain.day, passed as a provider rather than a constant.
		map.setBaseMapType(schemes[0][1]);
		assertShows(TERRAIN, "(c) Stand-in Terrain");
		map.setBaseMapType(MapDisplay.NORMAL);
		assertShows(NORMAL, "(c) Stand-in Maps, Stand-in Finland");
	}

	@Test
	public void aStoppedServerIsReportedAndReconnectResumes() throws Exception {
		int port = server.getAddress().getPort();
		server.stop(0);
		// Cleared first, so only an error from this move satisfies the wait.
		TestMapMIDlet.canvas.error = null;
		// A new area, so tiles must be fetched from the stopped server.
		map.setCenter(new GeoCoordinate(48.85, 2.35, 0));
		map.setZoomLevel(9, 0, 0);
		assertTrue(Emulator.waitFor(() -> TestMapMIDlet.canvas.error != null));

		// The same port, because the proxy property still points at it.
		server = StubServer.start(port, new File("stubs/server"));
		map.reconnect();
		assertShows(NORMAL, "(c) Stand-in Maps");
	}
}
