/*
 * Shows a full-screen map canvas. The MIDlet creates one canvas on its first start and makes it
 * current on every start. The canvas constructor sets the service credentials, centres and zooms
 * the view, and adds an image marker and a standard marker with a tooltip. Update errors go to the
 * console.
 */
package example;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.component.feedback.TooltipComponent;
import com.nokia.maps.core.IconLoader;
import com.nokia.maps.map.MapCanvas;
import com.nokia.maps.map.MapStandardMarker;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Example of the map library: a MapCanvas subclass centred on Helsinki with a marker (its image
 * downloaded through IconLoader) and a standard marker whose tooltip shows while it is at the
 * centre. The library's own controls pan and zoom (keys, and touch where the device has it).
 */
public class MapExampleMIDlet extends MIDlet {

	static class ExampleMapCanvas extends MapCanvas {

		ExampleMapCanvas(Display display) {
			super(display);
			setFullScreenMode(true);
			// Placeholders of the allowed form (4-64 URL-safe characters): the service issues the real ones.
			ApplicationContext.getInstance().setAppID("YOUR_MAP_APP_ID");
			ApplicationContext.getInstance().setToken("YOUR_MAP_TOKEN");
			// The standard marker uses this same coordinate, so it sits at the view centre.
			GeoCoordinate centre = new GeoCoordinate(60.1699, 24.9384, 0);
			map.setCenter(centre);
			map.setZoomLevel(12, 0, 0);
			Image pin = IconLoader.getInstance().downloadImage("http://www.example.com/icons/marker.png", "image/png", 86400000L);
			// When no image comes back, the image marker is left out and only the standard marker
			// is shown.
			if (pin != null) {
				map.addMapObject(mapFactory.createMapMarker(new GeoCoordinate(60.1675, 24.9530, 0), pin));
			}
			MapStandardMarker marker = mapFactory.createStandardMarker(centre);
			map.addMapObject(marker);
			// The tooltip is first attached to the map as a component and then told which marker
			// its text belongs to.
			TooltipComponent tooltip = new TooltipComponent(this);
			map.addMapComponent(tooltip);
			tooltip.add(marker, "Helsinki");
		}

		public void onMapContentComplete() {
		}

		/**
		 * Fatal or not, errors are only printed and the canvas stays on screen.
		 */
		public void onMapUpdateError(String errorCode, Throwable error, boolean isFatal) {
			System.out.println("map: " + errorCode + ": " + error);
		}
	}

	private ExampleMapCanvas canvas;

	public void startApp() {
		// The canvas is kept across pause and resume, so the view and its objects are not rebuilt
		// on each startApp.
		if (canvas == null) {
			canvas = new ExampleMapCanvas(Display.getDisplay(this));
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
