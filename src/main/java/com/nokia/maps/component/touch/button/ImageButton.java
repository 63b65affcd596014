package com.nokia.maps.component.touch.button;

import com.nokia.maps.component.ui.BackgroundBox;

import javax.microedition.lcdui.Image;

import map.ui.ImageMarker;

/**
 * A button which renders an image for its representative glyph.
 */
public abstract class ImageButton extends AbstractButtonComponent {
	
	/**
	 * Creates an ImageButton.
	 * 
	 * @param name The name of the button.
	 * @param alignment The alignment of the button relative to the map canvas.
	 * @param normal The image rendered normally.
	 * @param highlight The image rendered when the button is highlighted.
	 */
	public ImageButton(String name, int alignment, Image normal, Image highlight) {
		// The setGlyph methods cast getRenderer() back to ImageMarker, so this button's renderer
		// must stay the ImageMarker created here.
		super(name, alignment, new ImageMarker(normal, highlight));
	}
	

	/**
	 * Creates an ImageButton.
	 * 
	 * @param name The name of the button.
	 * @param alignment The alignment of the button relative to the map canvas.
	 * @param normal The image rendered normally.
	 * @param highlight The image rendered when the button is highlighted.
	 * @param background The BackgroundBox (if any) drawn underneath the image(s).
	 */
	public ImageButton(String name, int alignment, Image normal, Image highlight, BackgroundBox background) {
		// Same as the two-image form, with the given BackgroundBox handed to the ImageMarker as
		// well.
		super(name, alignment, new ImageMarker(normal, highlight, background));
	}
	

	/**
	 * Sets the button glyph to the specified image.
	 * 
	 * @param image The glyph image.
     */
	public void setGlyph(Image image) {
		((ImageMarker)getRenderer()).setNormalImage(image);
	}
	
	/**
	 * Sets the button's highlighted glyph to the specified image.
	 * 
	 * @param image The highlighted glyph image.
     */
	public void setHighlightGlyph(Image image) {
		((ImageMarker)getRenderer()).setHighlightImage(image);
	}
}
