package map.ui;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.core.StringWidthCalculator;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * MultiLineText supports a paragraph of text with the given size of the image.
 * It's used for displaying the text information with a limited maximum width
 * and height. The line of the text will be automatically separate by the tool.
 * However, if the area is not enough to display all the text, then the left
 * will be lost; and for the multi-line text, no scroll bar will be presented.
 * Only the text will scroll part by part.
 *
 */
public final class MultiLineText extends ScrollableData {

  private String[] lines;
  private final Font font;
  private final int color;
  private static final StringWidthCalculator widthCalculator = StringWidthCalculator.getInstance();

  public MultiLineText(final Font font, final int color) {
    this.font = font;
    this.color = color;
  }

  public static int maxLineWidth(String[] lines, Font font) {
    // Widest line in pixels; 0 for no lines.
    int max = 0;
    for (int i = 0; i < lines.length; ++i) {
      int lineWidth = measureWidth(font, lines[i]);
      max = max > lineWidth ? max : lineWidth;
    }
    return max;
  }
  
  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#paint(javax.microedition.lcdui.Graphics, int, int, int)
   */
  public void paint(final Graphics graphics, final int x, final int y, final int margins) {
    graphics.setFont(font);
    graphics.setColor(color);
    // Clipped to the view, and the clip restored after; lines shift up by scrollOffset.
    int clipX = graphics.getClipX(), clipY = graphics.getClipY(), clipWidth = graphics.getClipWidth(), clipHeight = graphics.getClipHeight();
    graphics.setClip(x, y, getWidth(), getHeight());
    for (int i = 0; i < lines.length; i++) {
      if (ApplicationContext.getInstance().isScriptLeftRight()) {
        graphics.drawString(lines[i], x, y - scrollOffset + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
      }
      else {
        graphics.drawString(lines[i], x + getWidth(), y - scrollOffset + i * font.getHeight(), Graphics.TOP | Graphics.RIGHT);
      }
    }
    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  /**
   * @param text The text to display. e.g.: \n should start a new line.
   */
  public void setText(final String text) {
    // Text narrower than maxWidth with no line break stays one line; maxWidth must be set first.
    if (measureWidth(font, text) < maxWidth && text.indexOf("\n") == -1) {
      lines = new String[] { text };
    }
    else {
      final int lineWidth = maxWidth;
      int startIndex = 0;
      Vector lineVector = new Vector();
      String[] paragraphs = StringWidthCalculator.splitText(text, "\n");
      for (int j = 0; j < paragraphs.length; j++) {
        // Each paragraph is wrapped greedily by words and always ends its own line.
        String[] words = StringWidthCalculator.splitText(paragraphs[j], " ");
        StringBuffer buffer = new StringBuffer();
        int width = 0;
        for (int i = startIndex; i < words.length; i++) {
          final int wordWidth = measureWidth(font, words[i]);
          width += wordWidth;
          // Widths include trailing spaces, e.g. max 100, words of 40, space 4: after two words
          // the width is 88, and the third makes 128 and starts a new line.
          if (width > lineWidth && buffer.length() > 0) {
            lineVector.addElement(buffer.toString());
            // A word wider than the line is not split; it gets a line to itself.
            buffer = new StringBuffer(words[i]);
            width = wordWidth;
          }
          else {
            buffer.append(words[i]);
          }
          buffer.append(" ");
          width += (measureWidth(font, " "));
        }
        lineVector.addElement(buffer.toString());
      }
      lines = new String[lineVector.size()];
      lineVector.copyInto(lines);
    }
    width = maxLineWidth(lines, font);
    contentHeight = font.getHeight() * lines.length;
    // Content height must be set first since getHeight reads it.
    maxScroll = Math.abs(getHeight() - contentHeight);
  }
  
  private static int measureWidth(final Font font, final String text) {
    return widthCalculator.getStringWidth(font, text);
  }
}
