/*
 * Map component that marks the display center: attach stores the top-left corner of a 6-pixel box
 * centered on the display, and paint draws two concentric black rounded outlines from that corner.
 */
package app.copyright;

import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.map.MapDisplay;

import javax.microedition.lcdui.Graphics;

/**
 * Class for showing center cursor.
 */
public final class CenterCursor extends AbstractMapComponent {

  private int centerX;
  private int centerY;

  public CenterCursor() {
    super("DefaultCursor", "1.0");
  }

  /**
   * {@inheritDoc}
   */
  public void attach(MapDisplay display) {
    super.attach(display);

    // Computing center X and Y.
    centerX = display.getWidth() / 2 - 3;
    // Subtracting 3, half the inner box, centers it; for example, a 240 by 320 display gives a
    // corner at (117, 157).
    centerY = display.getHeight() / 2 - 3;
  }

  /**
   * Paint method.
   * @param g Graphics
   */

  public void paint(Graphics g) {
    g.setColor(0x00000000);
    g.drawRoundRect(centerX, centerY, 6,
                    6,
                    6,
                    6);
    // The outer ring starts 2 pixels up and left and is 10 pixels wide, so it surrounds the
    // 6-pixel inner ring with a 2-pixel gap on each side.
    g.drawRoundRect(centerX - 2, centerY - 2, 10,
                    10,
                    10,
                    10);

  }
}
