/*
 * Shows a ChoiceGroup as a scrollable balloon list with an optional label header. setChoices must
 * run first: it stores the group and derives contentHeight and maxScroll, which the inherited
 * scrollBy clamps against. indexAt turns a balloon-relative point into an item index and keeps it
 * in selectedIndex, which paint fills with the highlight colour while the inherited highlighted
 * flag is set. Every item height comes from getItemHeight, so hit testing and drawing line up.
 */
package map.ui;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class provides option list functionality for <code>ChoiceBalloon</code>.
 *
 */
public final class ChoiceList extends ScrollableData {

  private ChoiceGroup choices;
  private final int labelColor;
  private final int highlightColor;
  /**
   * -1 means no item is selected; only indexAt writes it, and paint reads it.
   */
  private int selectedIndex = -1;

  public ChoiceList(final int highLightColor, final int labelColor) {
    this.highlightColor = highLightColor;
    this.labelColor = labelColor;
  }

  /**
   * Checks and return the index in the balloon's choice list.
   *
   * @param pos A position in the balloon.
   * @return Index in the choices. -1 if not found.
   */
  public int indexAt(Point pos) {
    selectedIndex = -1;
    // Adding scrollOffset moves the view point into content coordinates; the label header height
    // is then taken off when a label exists.
    int ypos = pos.getY() + scrollOffset;
    if (choices.getLabel() != null) {
      ypos -= Font.getDefaultFont().getHeight() + 7;
    }
    // A point on or above the label leaves -1. Item heights are subtracted in order until ypos
    // turns negative; e.g. a 23-pixel label and 23-pixel items with y 40 and no scroll give 17,
    // then 17 - 23 < 0, so index 0. A point past the last item also returns -1.
    if (ypos > 0) {
      // Find selected index based on clicked y, scrollOffset and choice heights.
      for (int i = 0; i < choices.size(); i++) {
        ypos -= getItemHeight(i);
        if (ypos < 0) {
          selectedIndex = i;
          break;
        }
      }
    }
    return selectedIndex;
  }
  
  // calculate the item height from choice Group
  private int getItemHeight(final int index) {
    // Each item is as tall as its font or its image, whichever is taller, plus 7 pixels of
    // padding; e.g. font 16 and image 20 give 27.
    if (choices.getImage(index) != null) {
      return Math.max(choices.getFont(index).getHeight(), choices.getImage(index).getHeight()) + 7;
    }
    return choices.getFont(index).getHeight() + 7;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#paint(javax.microedition.lcdui.Graphics, int, int, int)
   */
  public void paint(final Graphics graphics, final int x, final int y, final int margins) {
    int ypos = y;
    if (choices != null) {
      // The clip set below is restored at the end.
      int clipX = graphics.getClipX(), clipY = graphics.getClipY(), clipWidth = graphics.getClipWidth(), clipHeight = graphics.getClipHeight();
      int labelHeight = 0;
      if (choices.getLabel() != null) {
        graphics.setColor(labelColor);
        graphics.fillRoundRect(x, y, getWidth(), Font.getDefaultFont().getHeight() + 7, 5, 5);
        graphics.setColor(0xffffff);
        graphics.setFont(Font.getDefaultFont());
        if (ApplicationContext.getInstance().isScriptLeftRight()) {
          graphics.drawString(choices.getLabel(), x + 5, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        else {
          graphics.drawString(choices.getLabel(), x + getWidth() - 5, y + 2, Graphics.TOP | Graphics.RIGHT);
        }
        labelHeight = Font.getDefaultFont().getHeight() + 7;
        graphics.setClip(x, y + labelHeight, getWidth(), getHeight() - labelHeight);
        ypos += labelHeight;
      }
      else {
        graphics.setClip(x, y, getWidth(), getHeight());
      }
      // Only left-to-right text is moved right by the image width; right-to-left text ignores it.
      int left_offset = 0;
      graphics.setColor(0xffffff);
      for (int i = 0; i < choices.size(); i++) {
        if (i == selectedIndex && highlighted) {
          graphics.setColor(highlightColor);
          graphics.fillRoundRect(x, ypos - scrollOffset, getWidth(), getItemHeight(i), 5, 5);
          graphics.setColor(0xffffff);
        }
        if (choices.getImage(i) != null) {
          graphics.drawImage(choices.getImage(i), x, ypos + 2 - scrollOffset, Graphics.TOP | Graphics.LEFT);
          left_offset = choices.getImage(i).getWidth();
        }
        else {
          left_offset = 0;
        }
        graphics.setFont(choices.getFont(i));
        if (ApplicationContext.getInstance().isScriptLeftRight()) {
          graphics.drawString(choices.getString(i), x + 5 + left_offset, ypos + 2 - scrollOffset, Graphics.TOP | Graphics.LEFT);
        }
        else {
          graphics.drawString(choices.getString(i), x + getWidth() - 5, ypos + 2 - scrollOffset, Graphics.TOP | Graphics.RIGHT);
        }
        // draw line as splitter.
        if (i > 0) {
          graphics.drawLine(x, ypos - scrollOffset, x + getWidth(), ypos - scrollOffset);
        }
        ypos += getItemHeight(i);
      }
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
  }

  /**
   * Sets the choices data.
   *
   * @param choices A set of items to be presented.
   */
  public void setChoices(ChoiceGroup choices) {
    this.choices = choices;
    int ch = 0;
    if (choices.getLabel() != null) {
      ch += Font.getDefaultFont().getHeight() + 7;
    }
    for (int i = 0; i < choices.size(); i++) {
      ch += getItemHeight(i);
    }
    contentHeight = ch;
    // This is contentHeight minus the view height when the content is taller, else 0; e.g. view
    // 100 and content 150 allow 50 pixels of scrolling. getHeight reads the view height, so
    // setViewHeight must come before setChoices for this to be right.
    maxScroll = Math.abs(getHeight() - contentHeight);
  }
  
  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#getWidth()
   */
  public int getWidth() {
    // Fills the configured maximum width instead of the measured width that the base class
    // returns.
    return maxWidth;
  }
}
