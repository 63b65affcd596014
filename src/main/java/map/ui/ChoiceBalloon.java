package map.ui;

import com.nokia.maps.component.ui.BackgroundBox;
import com.nokia.maps.component.ui.Renderer;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.ChoiceGroup;

/**
 * ChoiceBalloon supports to display a choice list in the balloon with background presentation.<br>
 * @see BackgroundBox, ChoiceList
 */
public final class ChoiceBalloon extends Renderer {

  private final ChoiceList list;
  private Point offsetPoint;

  private ChoiceBalloon(final BackgroundBox background) {
    super(background);
    // The list takes the background's highlight and border colors, so both stay matched.
    this.list = new ChoiceList(background.getHighlightColor(), background.getBorderColor());
  }

  /**
   * Constructor that uses a default background box.
   */
  public ChoiceBalloon() {
    this(new BackgroundBox(0x404040, 0xA0A0, 0x808080, 0x808080));
  }

  /**
   * Sets the balloon background size, label excluded.
   *
   * @param width  A width amount of pixels.
   * @param height A height amount of pixels.
   */
  public void setSize(final int width, final int height) {
    // Leaves 20 px of width and uses under half the height, e.g. 240x320 gives a 220 px list with
    // a 140 px view.
    list.setMaxWidth(width - 20);
    list.setViewHeight(height / 2 - 20);
  }

  /**
   * Sets or unset hightlight.
   *
   * @param value Value of the highlight.
   */
  public void setHighlight(final boolean value) {
    list.setHighlighted(value);
  }

  /**
   * Gets the status of the highlight.
   */
  public boolean isHighlight() {
    return list.isHighlighted();
  }

  /**
   * Gets choice index at the mouse coordinates.
   *
   * @param x The x position of the mouse.
   * @param y The y position of the mouse.
   */
  public int indexAt(final int x, final int y) {
    // The press point is kept relative to the balloon anchor for later scrollTo calls.
    offsetPoint = new Point(x, y);
    offsetPoint.translate(-getAnchor().getX(), -getAnchor().getY());
    return list.indexAt(offsetPoint);
  }

  /**
   * Automatically scroll the list to move the mouse point to the reference line.
   *
   * @param x The x position of the mouse.
   * @param y The y position of the mouse.
   */
  public void scrollTo(final int x, final int y) {
    Point pt = new Point(x, y);
    // Needs the point recorded by indexAt. The list scrolls by how far the pointer moved from that
    // press point, e.g. pressed 30 px below the anchor and now 50 px below scrolls by -20.
    pt.translate(-getAnchor().getX(), -(getAnchor().getY() + offsetPoint.getY()));
    list.scrollBy(-pt.getY());
  }

  /**
   * Scrolls the list a few times.
   *
   * @param amount A amount of pixels under line-scrolling.
   */
  public void scrollBy(final int amount) {
    // The sign is flipped so a positive amount moves the content down.
    list.scrollBy(-amount);
  }

  /**
   * Hides the ChoiceBalloon
   */
  public void hide() {
    setUI(null);
  }

  /**
   * Shows up the ChoiceBalloon without a delay.
   *
   * @param anchor  The anchor position to display the ChoiceBalloon on the map.
   * @param choices A set of choice items to display from.
   */
  public void show(final Point anchor, final ChoiceGroup choices) {
    if (choices == null) {
      setUI(null);
    }
    else {
      list.setChoices(choices);
      list.resetScroll();
      // setUI must come before the anchor computation, which reads the width from getUI(); that
      // width is the list's max width from setSize.
      setUI(list);
      // calcualte the text width and use to center position the UI window.
      setAnchor(anchor.getX() - (getUI().getWidth() / 2), anchor.getY() + 3 + (getBackground() == null ? 0 : getBackground().getBorderAndMargin()));
    }
  }
}
