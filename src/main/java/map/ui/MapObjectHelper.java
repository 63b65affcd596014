package map.ui;

import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.MapMarker;
import com.nokia.maps.map.MapObject;
import com.nokia.maps.map.MapStandardMarker;
import com.nokia.maps.map.Point;

/**
 * This utility class provides helper functions for MapObject's
 */
public final class MapObjectHelper {

  /*
   * Singleton pattern
   */
  private static MapObjectHelper instance = null;

  private MapObjectHelper() {
  }

  public static MapObjectHelper get() {
    // Created on the first call and reused afterwards.
    if (MapObjectHelper.instance == null) { MapObjectHelper.instance = new MapObjectHelper(); }
    return MapObjectHelper.instance;
  }

  /**
   * Returns the MapObject at the center of the screen in MapDisplay.
   *
   * @param map MapDisplay reference.
   * @return MapObject at the center of the screen.
   */
  public static MapObject getCenterObject(final MapDisplay map) {
    if (map != null) {
      // Integer halves give the screen center, e.g. 240x320 gives (120, 160).
      int cx = map.getWidth() / 2, cy = map.getHeight() / 2;
      return map.getObjectAt(new Point(cx, cy));
    }
    // A null map gives null rather than an exception.
    return null;
  }

  /**
  *
  * Help function that resolves a point in pixels for the object
  *
  * @param map            MapDisplay reference to transform between geo
  *                       and screen point.
  * @param mapObject      MapObject to calculate the screen point.
  *
  * @return the pixel coordinates for the object.
  *
  */
  public static Point getObjectPixel(final MapDisplay map, final MapObject mapObject) {
    // get the geo location
    GeoCoordinate coordinate = getObjectCoordinate(mapObject);
    // convert the geo location to screen point
    return map.geoToPixel(coordinate);
  }

  /**
   *
   * Returns the location of the object, even if it has some other than marker
   * implementation. In that case the bounding box center will be used.
   *
   * @param mapObject MapObject to calculate the coordinate.
   *
   * @return Coordinate of the object.
   */
  public static GeoCoordinate getObjectCoordinate(final MapObject mapObject) {
    GeoCoordinate coordinate = null;
    // MapMarker derived and MapStandardMarker uses this as well
    if (mapObject instanceof MapStandardMarker) {
      // Markers report their own coordinate; this branch is tested first, so a MapStandardMarker
      // never reaches the MapMarker branch.
      coordinate = ((MapStandardMarker) mapObject).getCoordinate();
    }
    else if (mapObject instanceof MapMarker) {
      coordinate = ((MapMarker) mapObject).getCoordinate();
    }
    else {
      // Any other object uses its bounding box center, so mapObject must not be null here.
      coordinate = mapObject.getBoundingBox().getCenter();
    }
    return coordinate;
  }

  /**
   * Check or parameter MapObject is a center object of the MapDisplay.
   *
   * @param map    MapDisplay reference.
   * @param object MapObject to be checked whether with the center.
   */
  public static boolean isCenterObject(final MapDisplay map, final MapObject object) {
    if (map != null) {
      get();
      // object must be non-null whenever map is; the result is false when nothing lies at the
      // center.
      if (object.equals(getCenterObject(map))) { return true; }
    }
    return false;
  }
}
