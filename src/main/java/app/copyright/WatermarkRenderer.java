package app.copyright;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the copyright text of the current view at the bottom left of the map.
 */
public final class WatermarkRenderer {

  /**
   * Built once per renderer, not on every draw.
   */
  private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  /**
   * @param text The copyright text; null before the first tile has arrived, and nothing is drawn.
   */
  public final void draw(Graphics g, int viewHeight, String text) {
    if (text == null) {
      return;
    }
    Font prevFont = g.getFont();
    int prevColor = g.getColor();
    g.setFont(font);
    // A light copy one pixel right and down, then dark text on top, keeps it readable on any map.
    g.setColor(0x00ffffff);
    g.drawString(text, 3, viewHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
    g.setColor(0x00333333);
    g.drawString(text, 2, viewHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
    // Restored so that anything painted after the watermark keeps its own font and colour.
    g.setFont(prevFont);
    g.setColor(prevColor);
  }
}
