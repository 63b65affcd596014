package map.ui;

import com.nokia.maps.component.ui.BackgroundBox;
import com.nokia.maps.component.ui.Renderer;

import javax.microedition.lcdui.Image;

/**
 * ImageMarker supports to display images on the map.
 *
 */
public final class ImageMarker extends Renderer {

  private Image normalImage;
  private Image highlightImage;
  
  /**
   * Constructor.
   * 
   * @param normalImage Image of marker display in normal status.
   * @param highlightImage Image of marker display in highlight status.
   */
  public ImageMarker(final Image normalImage, final Image highlightImage) {
    this(normalImage, highlightImage, null);
  }
  
  /**
   * Constructor.
   * 
   * @param normalImage Image of marker display in normal status.
   * @param highlightImage Image of marker display in highlight status.
   * @param background Display background.
   */
  public ImageMarker(final Image normalImage, final Image highlightImage, final BackgroundBox background) {
    super(background);
    // The UI data keeps only a reference to this marker and reads the images at paint time, so
    // later setters take effect.
    setUI(new ImageMarkerData(this));
    this.normalImage = normalImage;
    // A missing highlight image falls back to the normal one.
    this.highlightImage = highlightImage != null ?  highlightImage : normalImage;
  }
  
  /**
   * Gets the normal image.
   */
  public Image getNormalImage() {
    return normalImage;
  }

  /**
   * Sets the normal image.
   *
   * @param image The image of the marker in normal state.
   */
  public void setNormalImage(final Image image) {
    this.normalImage = image;
  }

  /**
   * Gets the highlight image.
   */
  public Image getHighlightImage() {
    return highlightImage;
  }

  /**
   * Sets the highlight image.
   *
   * @param image The image of the marker in highlight state.
   */
  public void setHighlightImage(final Image image) {
    // Stored as given; the null fallback applies only in the constructor.
    this.highlightImage = image;
  }

  /**
   * Sets the highlight state of the ImageMarker.
   *
   * @param value Value of the highlight flag.
   */
  public void setHighlight(final boolean value) {
    // Both the renderer's flag and the UI data's flag are set; painting reads the latter.
    super.setHighlight(value);
    ((ImageMarkerData)getUI()).setHighlighted(value);
  }
}
