/*
 * Paints two generated square buttons and turns taps on them into one-level zoom steps. glyph
 * draws each button's normal and pressed image, and attach places the buttons in a column using
 * the display size. The pointer handlers pass presses and releases to the ImageButtons and zoom on
 * release. Keys are never consumed.
 */
package app.copyright;

import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.map.EventListener;
import com.nokia.maps.map.MapDisplay;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Zoom in and zoom out buttons at the right edge of the map. Only touches on a button are
 * consumed; all others go on to the other components.
 */
public final class ButtonBar extends AbstractMapComponent implements EventListener {

  /**
   * Button side in pixels, also used as the glyph image size.
   */
  private static final int SIZE = 28;
  /**
   * Gap from the screen edge to the buttons and between the two buttons.
   */
  private static final int MARGIN = 6;

  /** The right edge the buttons are aligned to. */
  int rightX;
  private final ImageButton zoomIn;
  private final ImageButton zoomOut;

  public ButtonBar() {
    super("ButtonBar", "1.0");
    zoomIn = new ImageButton(this, glyph(true, false), glyph(true, true));
    zoomOut = new ImageButton(this, glyph(false, false), glyph(false, true));
  }

  /**
   * Draws a filled square with a one-pixel white border and a horizontal bar, and plus adds a
   * crossing vertical bar. With SIZE 28 each bar spans pixels 7 to 20 along its length and 13 to
   * 15 across it.
   */
  private static Image glyph(boolean plus, boolean pressed) {
    Image image = Image.createImage(SIZE, SIZE);
    Graphics g = image.getGraphics();
    g.setColor(pressed ? 0x00124191 : 0x00404040);
    g.fillRect(0, 0, SIZE, SIZE);
    g.setColor(0x00ffffff);
    g.drawRect(0, 0, SIZE - 1, SIZE - 1);
    g.fillRect(7, SIZE / 2 - 1, SIZE - 14, 3);
    if (plus) {
      g.fillRect(SIZE / 2 - 1, 7, 3, SIZE - 14);
    }
    return image;
  }

  public final void attach(MapDisplay display) {
    super.attach(display);
    // The positions use the display size at attach time.
    rightX = display.getWidth() - MARGIN;
    zoomIn.y = MARGIN;
    // With MARGIN 6 and SIZE 28, the buttons start at y 6 and y 40.
    zoomOut.y = MARGIN + SIZE + MARGIN;
  }

  public final EventListener getEventListener() {
    return this;
  }

  public final void paint(Graphics g) {
    zoomIn.draw(g);
    zoomOut.draw(g);
  }

  public final boolean keyPressed(int keyCode, int gameAction) {
    return false;
  }

  public final boolean keyReleased(int keyCode, int gameAction) {
    return false;
  }

  public final boolean keyRepeated(int keyCode, int gameAction, int repeatCount) {
    return false;
  }

  public final boolean pointerPressed(int x, int y) {
    // Both are told, so a press elsewhere also resets the other button.
    boolean onIn = zoomIn.press(x, y);
    boolean onOut = zoomOut.press(x, y);
    return onIn || onOut;
  }

  public final boolean pointerDragged(int x, int y) {
    return zoomIn.isPressed() || zoomOut.isPressed();
  }

  /**
   * A release zooms when it ends a press on the same button.
   */
  public final boolean pointerReleased(int x, int y) {
    boolean pressed = zoomIn.isPressed() || zoomOut.isPressed();
    // Read once before either release, so one release applies at most one step from this level,
    // kept between 0 and the maximum.
    int zoom = map.getZoomLevel();
    if (zoomIn.release(x, y) && zoom < map.getMaxZoomLevel()) {
      map.setZoomLevel(zoom + 1, 0, 0);
    }
    if (zoomOut.release(x, y) && zoom > 0) {
      map.setZoomLevel(zoom - 1, 0, 0);
    }
    return pressed;
  }
}
