package map.ui;

import com.nokia.maps.component.ui.BackgroundBox;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * TipBalloon supports to display a tip balloon in the map, on top of the
 * balloon display a arrow to point to the specific location of the monitor.
 *
 */
public final class TipBalloon extends BaseBalloon {
  
  private Point tipPoint;
  private Point offsetPoint;
  /**
   * Half widths of the arrow rows, from the tip upward.
   */
  private static final int[] ARROW_OFFSETS = {0, 1, 1, 2, 2};
  
  public TipBalloon(final int textColor, final Font font, final BackgroundBox background) {
    super(textColor, font, background);
  }

  /**
   * Sets the TipBalloon UI and background. The balloon will be position above
   * the input point for value distance.
   *
   * @param point    A point for the tip balloon to position.
   * @param text     A text string to display.
   */
  public void show(final Point point, final String text) {
    // Kept for painting the arrow; set before super.show, which hides the balloon for null text,
    // so paint never runs without it.
    tipPoint = point;
    super.show(point, text);
    Point anchor = getAnchor();
    // Moves the balloon above the point by its height plus 20 px, e.g. point y 100, height 30, no
    // background: 103 becomes 53.
    anchor.translate(0, -getUI().getHeight() - 20);
    super.setAnchor(anchor.getX(), anchor.getY());
  }
  
  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.Renderer#paint(javax.microedition.lcdui.Graphics)
   */
  public void paint(final Graphics graphics) {
    if (getUI() != null) {
      // draw the arrow, in the background's colours: without a background there is none
      if (getBackground() != null) {
        graphics.setColor(isHighlight() ? getBackground().getHighlightColor() : getBackground().getBorderColor());
        // A 7x6 stem from 10 to 5 px above the tip, over the arrow rows.
        graphics.fillRect(tipPoint.getX() - 3, tipPoint.getY() - 10, 7, 6);
        // Rows 0 to 4 px above the tip widen from 1 to 5 px.
        for (int i = 0; i < ARROW_OFFSETS.length; ++i) {
          graphics.drawLine(tipPoint.getX() - ARROW_OFFSETS[i], tipPoint.getY() - i, tipPoint.getX() + ARROW_OFFSETS[i], tipPoint.getY() - i);
        }
      }
      super.paint(graphics);
    }
  }

  /**
   * Records the mouse coordinates relative to the balloon's anchor.
   *
   * @param x The x position of the mouse.
   * @param y The y position of the mouse.
   */
  public void setOffset(final int x, final int y) {
    offsetPoint = new Point(x, y);
    // Stored relative to the anchor for scrollTo, which needs this set first.
    offsetPoint.translate(-getAnchor().getX(), -getAnchor().getY());
  }

  /**
   * Automatically scroll the list to move the mouse point to the reference line.
   *
   * @param x The x position of the mouse.
   * @param y The y position of the mouse.
   */
  public void scrollTo(final int x, final int y) {
    Point pt = new Point(x, y);
    pt.translate(-getAnchor().getX(), -(getAnchor().getY() + offsetPoint.getY()));
    super.textUi.scrollBy(-pt.getY());
  }

  /**
   * Scrolls the list a few times.
   *
   * @param amount A amount of pixels under line-scrolling.
   */
  public void scrollBy(final int amount) {
    super.textUi.scrollBy(-amount);
  }
}
