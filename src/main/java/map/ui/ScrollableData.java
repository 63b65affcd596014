package map.ui;

import com.nokia.maps.component.ui.UIData;

/**
 * Scrollable data for other classes e.g. MultiLineText and ChoiceList.
 *
 */
public abstract class ScrollableData implements UIData {

  boolean highlighted = false;
  private int viewHeight;
  /**
   * Package-private so subclasses set content height and max scroll directly.
   */
  int contentHeight;
  int maxWidth;
  int width;

  // scrolling data
  int scrollOffset = 0;
  int maxScroll = 0;

  public final boolean isHighlighted() {
    return highlighted;
  }

  public final void setHighlighted(final boolean value) {
    highlighted = value;
  }

  public int getWidth() {
    return width;
  }

  public final void setViewHeight(final int viewHeight) {
    this.viewHeight = viewHeight;
  }

  public final void setMaxWidth(final int maxWidth) {
    this.maxWidth = maxWidth;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#getHeight()
   */
  public int getHeight() {
    // Never taller than the content, e.g. view 140 and content 90 give 90.
    return Math.min(viewHeight, contentHeight);
  }

  /**
   * Scrolls the list a few times.
   *
   * @param amount A amount of pixels under line-scrolling.
   */
  public final void scrollBy(final int amount) {
    // Clamps to 0..maxScroll, e.g. with maxScroll 60 and offset 50, +20 gives 60 and -70 gives 0.
    if (scrollOffset + amount < 0) {
      scrollOffset = 0;
    }
    else if (scrollOffset + amount > maxScroll) {
      scrollOffset = maxScroll;
    }
    else {
      scrollOffset += amount;
    }
  }

  /**
   * Resets the scroll offset to zero to start a new round scrolling.
   */
  public final void resetScroll() {
    scrollOffset = 0;
  }
}
