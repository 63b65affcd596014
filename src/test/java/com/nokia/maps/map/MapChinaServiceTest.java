package com.nokia.maps.map;

import com.nokia.maps.common.ApplicationContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The map on the library's China variant (app.copyright.ChinaServiceUrls) against the stand-in
 * map service, set up as in MapServiceTest.
 */
public class MapChinaServiceTest {

	@BeforeClass
	public static void start() throws Exception {
		ApplicationContext.getInstance().setChina(true);
		MapServiceTest.start();
	}

	@AfterClass
	public static void globalVariant() {
		ApplicationContext.getInstance().setChina(false);
	}

	@Test
	public void showsTheTilesAndTheCopyrightOfTheView() throws Exception {
		MapServiceTest.map.setCenter(MapServiceTest.HELSINKI);
		MapServiceTest.map.setZoomLevel(10, 0, 0);
		MapServiceTest.assertShows(MapServiceTest.NORMAL, "(c) Stand-in Maps, Stand-in Finland");
	}
}
