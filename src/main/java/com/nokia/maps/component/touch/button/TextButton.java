package com.nokia.maps.component.touch.button;

import com.nokia.maps.component.ui.BackgroundBox;

import javax.microedition.lcdui.Font;

import map.ui.TextBalloon;

/**
 * A button which renders text representation for its glyph.
 */
public abstract class TextButton extends AbstractButtonComponent {

	
	/**
	 * Constructs empty TextButton.
	 * 
	 * @param name The name of the button.
	 * @param alignment The alignment of the button relative to the map canvas.
	 */
	public TextButton(String name, int alignment) {
		// The label starts empty; setText can fill it later.
		super(name, alignment, new TextBalloon(""));
	}
	
	/**
	 * Constructs a TextButton.
	 * 
	 * @param name The name of the button.
	 * @param alignment The alignment of the button relative to the map canvas.
	 * @param textColor The text color.
	 * @param font The font to use.
	 * @param text The text to display for this text button. 
	 * @param background A BackgroundBox (if any) to use.
	 */
	public TextButton(String name, int alignment, int textColor, Font font, String text, BackgroundBox background) {
		super(name, alignment, new TextBalloon(textColor, font, text, background));
	}
	

	/**
	 * Gets the text label for this button.
	 */
	public String getText() {
		// getText and setText cast the renderer to TextBalloon, so it must remain the one created
		// in the constructor.
		return ((TextBalloon)getRenderer()).getText();
	}
	
	/**
	 * Sets the text label for this button.
	 * 
	 * @param text The text string to use.
	 */
	public void setText(String text) {
		((TextBalloon)getRenderer()).setText(text);
	}
}
