/*
 * Maps key events onto the map view. keyPressed sends '*' and '#' to zoomBy and every other key to
 * pan by its game action, and keyRepeated pans again for held keys. Pointer events are never
 * consumed, and both helpers decline the event while map is null.
 */
package app.copyright;

import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.map.EventListener;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.Canvas;

/**
 * Pans the map with the direction keys and zooms it with '*' (in) and '#' (out). Holding a
 * direction key keeps panning.
 */
public final class ZoomControl extends AbstractMapComponent implements EventListener {

  public ZoomControl() {
    super("ZoomControl", "1.0");
  }

  public final EventListener getEventListener() {
    return this;
  }

  public final boolean keyPressed(int keyCode, int gameAction) {
    if (keyCode == Canvas.KEY_STAR) {
      return zoomBy(1);
    }
    if (keyCode == Canvas.KEY_POUND) {
      return zoomBy(-1);
    }
    // Keys with no direction game action reach pan's default case and are not consumed.
    return pan(gameAction);
  }

  public final boolean keyReleased(int keyCode, int gameAction) {
    return false;
  }

  public final boolean keyRepeated(int keyCode, int gameAction, int repeatCount) {
    return pan(gameAction);
  }

  public final boolean pointerPressed(int x, int y) {
    return false;
  }

  public final boolean pointerDragged(int x, int y) {
    return false;
  }

  public final boolean pointerReleased(int x, int y) {
    return false;
  }

  /**
   * Zooms one level in or out; at the end of the zoom range the key is still consumed.
   */
  private boolean zoomBy(int step) {
    if (map == null) {
      return false;
    }
    // At zoom 0, '#' gives -1, which fails the range test, so the zoom stays and true is still
    // returned.
    int zoom = map.getZoomLevel() + step;
    if (zoom >= 0 && zoom <= map.getMaxZoomLevel()) {
      map.setZoomLevel(zoom, 0, 0);
    }
    return true;
  }

  /**
   * Moves the view a quarter of its size in the key's direction.
   */
  private boolean pan(int gameAction) {
    if (map == null) {
      return false;
    }
    int dx = 0;
    int dy = 0;
    switch (gameAction) {
      // On a 240-pixel-wide view this is 60 pixels; integer division rounds toward zero.
      case Canvas.LEFT: dx = -map.getWidth() / 4; break;
      case Canvas.RIGHT: dx = map.getWidth() / 4; break;
      case Canvas.UP: dy = -map.getHeight() / 4; break;
      case Canvas.DOWN: dy = map.getHeight() / 4; break;
      default: return false;
    }
    Point center = new Point(map.getWidth() / 2, map.getHeight() / 2);
    // The target is a copy, so center is unchanged when passed to pan.
    Point to = new Point(center);
    to.translate(dx, dy);
    map.pan(center, to);
    return true;
  }
}
