/*
 * Holds a text split into lines at "\n" and paints one line per font height, with no wrapping or
 * scrolling. Width and height are derived from the lines on each call, so they follow the latest
 * setText.
 */
package map.ui;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.component.ui.UIData;
import com.nokia.maps.core.StringWidthCalculator;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text data, split into lines at line breaks.
 *
 */
final class TextData implements UIData {
  
  private final Font font;
  private final int color;
  private String text = "";
  /**
   * Starts empty, so paint draws nothing and getHeight gives 4 until setText runs.
   */
  private String[] lines = new String[0];
  
  public TextData(final int color, final Font font) {
    this.font = font;
    this.color = color;
  }

  /**
   * Gets the text.
   */
  public String getText() {
    return text;
  }

  /**
   * Setter of the text.
   *
   * @param text A string text.
   */
  public void setText(final String text) {
    this.text = text;
    this.lines = StringWidthCalculator.splitText(text, "\n");
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#paint(javax.microedition.lcdui.Graphics, int, int, int)
   */
  public void paint(final Graphics graphics, final int x, final int y, final int margins) {
    if (lines.length > 0) {
      graphics.setColor(color);
      graphics.setFont(font);
      for (int i = 0; i < lines.length; i++) {
        if (ApplicationContext.getInstance().isScriptLeftRight()) {
          graphics.drawString(lines[i], x + 5, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        else {
          graphics.drawString(lines[i], x + getWidth() - 5, y + i * font.getHeight(), Graphics.TOP | Graphics.RIGHT);
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#getHeight()
   */
  public int getHeight() {
    // Gives 4 pixels of padding below the lines; e.g. 3 lines at font height 16 give 52.
    return lines.length * font.getHeight() + 4;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#getWidth()
   */
  public int getWidth() {
    // The extra 10 pixels cover the 5-pixel inset on each side that paint uses.
    return MultiLineText.maxLineWidth(lines, font) + 10;
  }
}
