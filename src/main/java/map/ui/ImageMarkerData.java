package map.ui;

import com.nokia.maps.component.ui.UIData;

import javax.microedition.lcdui.Graphics;

/**
 * This class provides the image marker data for the <code>ImageMarker</code>,
 * and used to draw the specific status image on to the screen.
 *
 */
final class ImageMarkerData implements UIData {

  private final ImageMarker owner;
  private boolean highlighted;

  ImageMarkerData(ImageMarker owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#paint(javax.microedition.lcdui.Graphics, int, int, int)
   */
  public void paint(final Graphics g, final int x, final int y, final int margins) {
    // Picks the image by the flag set through ImageMarker.setHighlight.
    g.drawImage(highlighted ? owner.getHighlightImage() : owner.getNormalImage(), x, y, Graphics.TOP | Graphics.LEFT);
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#getWidth()
   */
  public int getWidth() {
    // Size always comes from the normal image, even while the highlight image is shown.
    return owner.getNormalImage().getWidth();
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.component.ui.UIData#getHeight()
   */
  public int getHeight() {
    return owner.getNormalImage().getHeight();
  }
  
  /*
   * Sets the highlight property of the ImageMarker
   */
  void setHighlighted(boolean highlighted) {
    // Package-private; ImageMarker.setHighlight keeps this in step with the renderer's flag.
    this.highlighted = highlighted;
  }
}
