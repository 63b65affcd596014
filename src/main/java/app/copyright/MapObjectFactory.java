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

/**
 * Every object shares the one DefaultMapDisplay built here. It serves as their change listener and
 * is what createMapDisplay returns each time.
 */
public final class MapObjectFactory extends MapFactory {
    private final DefaultMapDisplay mapDisplay;

    public MapObjectFactory(int width, int height, int maxScaleFactor) {
        this.mapDisplay = new DefaultMapDisplay(width, height, maxScaleFactor);
    }

    public final MapDisplay createMapDisplay() {
        return mapDisplay;
    }

    public final MapCircle createMapCircle(double radius, GeoCoordinate center) {
        return new MapCircleImpl(radius, center, mapDisplay);
    }

    public final MapPolyline createMapPolyline(GeoCoordinate[] points) {
        // Without a colour, 3 is passed as the colour argument.
        return new PolylineObject(points, 3, mapDisplay);
    }

    public final MapPolyline createMapPolyline(GeoCoordinate[] points, int color) {
        return new PolylineObject(points, color, mapDisplay);
    }

    public final MapRectangle createMapRectangle(GeoBoundingBox rect) {
        return new RectangleObject(rect, mapDisplay);
    }

    public final MapContainer createMapContainer() {
        // The container reports changes to the shared display.
        return new MapObjectContainer(mapDisplay);
    }
    public final MapStandardMarker createStandardMarker(GeoCoordinate geoCoordinate,
            int color, String text, int size) {
        return new StandardMarker(geoCoordinate, color, text, size, mapDisplay);
    }

    public final MapStandardMarker createStandardMarker(GeoCoordinate geoCoordinate) {
        // Defaults are colour -1, empty text and size 11.
        return new StandardMarker(geoCoordinate, -1, "", 11, mapDisplay);
    }

    public final MapPolygon createMapPolygon(GeoCoordinate[] points) {
        return new PolygonObject(points, mapDisplay);
    }
    
    public final MapMarker createMapMarker(GeoCoordinate geoCoordinate, Image icon) {
        return new MapMarkerImpl(geoCoordinate, icon, mapDisplay);
    }
}
