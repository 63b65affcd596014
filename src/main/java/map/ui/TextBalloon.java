package map.ui;

import com.nokia.maps.component.ui.BackgroundBox;
import com.nokia.maps.component.ui.Renderer;

import javax.microedition.lcdui.Font;

/**
 * TextBalloon supports to display a text balloon with background presentation
 * on the map.
 *
 */
public final class TextBalloon extends Renderer {
  
  private final TextData textData;
  
  public TextBalloon(final String text) {
    // White text in the default font, without background.
    this(0xffffff, Fonts.defaultFont, text, null);
  }

  public TextBalloon(final int textColor, final Font font, final String text, final BackgroundBox background) {
    super(background);
    textData = new TextData(textColor, font);
    textData.setText(text);
    // The same TextData stays installed, so setText needs no new setUI call.
    setUI(textData);
  }
  
  /**
   * Gets the text
   */
  public String getText() {
    return textData.getText();
  }

  /**
   * Sets the text
   *
   * @param text The text to set on the Balloon.
   */
  public void setText(final String text) {
    textData.setText(text);
  }
}
