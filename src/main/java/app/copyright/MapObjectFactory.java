/*
 * Builds this package's concrete map objects for the MapFactory interface, wiring each one to the
 * single DefaultMapDisplay made in the constructor. createMapDisplay returns that same display
 * every time, so all objects from one factory report to one display.
 */
package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.map.MapCircle;
import com.nokia.maps.map.MapContainer;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.MapFactory;
import com.nokia.maps.map.MapMarker;
import com.nokia.maps.map.MapPolygon;
import com.nokia.maps.map.MapPolyline;
import com.nokia.maps.map.MapRectangle;
import com.nokia.maps.map.MapStandardMarker;

import javax.microedition.lcdui.Image;

public final class MapObjectFactory extends MapFactory {
    /**
     * Created once per factory and shared by every object it builds.
     */
    private final DefaultMapDisplay mapDisplay;

    /**
     * resolution, width and height go to the display unchanged.
     */
    public MapObjectFactory(int resolution, int width, int height) {
        this.mapDisplay = new DefaultMapDisplay(resolution, width, height);
    }

    public final MapDisplay createMapDisplay() {
        return mapDisplay;
    }

    public final MapCircle createMapCircle(double radius, GeoCoordinate center) {
        return new MapCircleImpl(radius, center, mapDisplay);
    }

    public final MapPolyline createMapPolyline(GeoCoordinate[] points) {
        // Without a width, the line is 3 pixels wide.
        return new PolylineObject(points, 3, mapDisplay);
    }

    public final MapPolyline createMapPolyline(GeoCoordinate[] points, int width) {
        return new PolylineObject(points, width, mapDisplay);
    }

    public final MapRectangle createMapRectangle(GeoBoundingBox rect) {
        return new RectangleObject(rect, mapDisplay);
    }

    public final MapContainer createMapContainer() {
        // The display serves as the container's MapObjectListener and hears of its changes.
        return new MapObjectContainer(mapDisplay);
    }
    /**
     * All four marker settings are passed through unchanged; the one-argument form supplies
     * defaults.
     */
    public final MapStandardMarker createStandardMarker(GeoCoordinate geoCoordinate,
            int size, String text, int shapeType) {
        return new StandardMarker(geoCoordinate, size, text, shapeType, mapDisplay);
    }

    public final MapStandardMarker createStandardMarker(GeoCoordinate geoCoordinate) {
        // Defaults are size -1, empty text and shape type 11.
        return new StandardMarker(geoCoordinate, -1, "", 11, mapDisplay);
    }

    public final MapPolygon createMapPolygon(GeoCoordinate[] points) {
        return new PolygonObject(points, mapDisplay);
    }
    
    public final MapMarker createMapMarker(GeoCoordinate geoCoordinate, Image icon) {
        return new MapMarkerImpl(geoCoordinate, icon, mapDisplay);
    }
}
