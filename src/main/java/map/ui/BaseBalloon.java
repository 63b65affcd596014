package map.ui;

import com.nokia.maps.component.ui.BackgroundBox;
import com.nokia.maps.component.ui.Renderer;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.Font;

/**
 * BaseBalloon supports to display a short text balloon information on the map.
 *
 */
public class BaseBalloon extends Renderer {
  
  protected final MultiLineText textUi;
  
  public BaseBalloon(final int textColor, final Font font, final BackgroundBox background) {
    super(background);
    textUi = new MultiLineText(font, textColor);
  }

  /**
   * Hides the balloon.
   */
  public void hide() {
    setUI(null);
  }
  
  /**
   * Shows the balloon with specific position and text string.
   *
   * @param point    A point for the tip balloon's horizontal center.
   * @param text     A text string to display.
   */
  public void show(final Point point, final String text) {
    // Null text hides the balloon instead of showing an empty one.
    if (text == null) {
      setUI(null);
    }
    else {
      // calcualte the text width and use to center position the UI window.
      textUi.setText(text);
      // Scrolling restarts at the top for each new text.
      textUi.resetScroll();
      setUI(textUi);
      // Centers on the point horizontally and sits 3 px plus any border and margin below it; needs
      // the UI set first.
      super.setAnchor(point.getX() - this.getUI().getWidth() / 2, point.getY() + 3 + (getBackground() == null ? 0 : getBackground().getBorderAndMargin()));
    }
  }

  /**
   * Sets the balloon background size, label excluded.
   *
   * @param width  A width amount of pixels.
   * @param height A height amount of pixels.
   */
  public void setSize(final int width, final int height) {
    // Call before show, since setText wraps at this max width.
    textUi.setMaxWidth(width - 20);
    textUi.setViewHeight(height / 2 - 20);
  }
}
