/*
 * A right-aligned image button in a button bar. It shows its pressed image from a press inside its
 * bounds until the next release, and reports a click only when both press and release fall inside.
 */
package app.copyright;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageButton
{
   Image currentImage;
   int y;
   private final ButtonBar buttonBar;
   private Image normalImage;
   private Image pressedImage;
   
   public ImageButton(ButtonBar buttonBar, Image normalImage, Image pressedImage)
   {
      this.buttonBar = buttonBar;
      this.normalImage = normalImage;
      this.pressedImage = pressedImage;
      currentImage = normalImage;
   }

   public final void draw(Graphics gfx)
   {
      gfx.drawImage(currentImage, buttonBar.rightX, y, Graphics.RIGHT | Graphics.TOP);
   }
   
   public final boolean contains(int x, int y)
   {
      // Bounds are exclusive on every edge. They run leftwards from the bar's right edge by the
      // current image's width, so a pointer exactly on the border misses.
      return (x < buttonBar.rightX && x > buttonBar.rightX - currentImage.getWidth() && y > this.y && y < this.y + currentImage.getHeight());
   }
   
   public final boolean press(int x, int y) {
      if (contains(x, y)) {
         currentImage = pressedImage;
         return true;
      }
      currentImage = normalImage;
      return false;
   }

   public final boolean release(int x, int y) {
      boolean contains = (this.currentImage == pressedImage && contains(x, y));
      currentImage = normalImage;
      return contains;
   }
   
   public final boolean isPressed() {
      return (this.currentImage == pressedImage);
   }
   
}
