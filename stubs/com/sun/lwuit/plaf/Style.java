/*
 * Stand-in for LWUIT's Style (com.sun.lwuit.plaf), which no registry serves: colours, font,
 * background image, margins and padding of one component. A background colour that is set is
 * painted; background type 1 scales the background image to the component.
 */
package com.sun.lwuit.plaf;

import com.sun.lwuit.Font;
import com.sun.lwuit.Image;

public class Style {

	/** Sides, as Component.TOP, LEFT, BOTTOM, RIGHT. */
	private final int[] margin = new int[4];
	private final int[] padding = new int[4];
	private int fgColor;
	private int bgColor = 0xffffff;
	private int bgTransparency;
	private Font font;
	private Image bgImage;
	private byte backgroundType;

	public void setBgImage(Image bgImage) {
		this.bgImage = bgImage;
	}

	public Image getBgImage() {
		return bgImage;
	}

	public void setBackgroundType(byte backgroundType) {
		this.backgroundType = backgroundType;
	}

	public byte getBackgroundType() {
		return backgroundType;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		bgTransparency = 255;
	}

	public int getBgColor() {
		return bgColor;
	}

	/** 0 leaves the background colour unpainted, 255 paints it. */
	public void setBgTransparency(int bgTransparency) {
		this.bgTransparency = bgTransparency;
	}

	public int getBgTransparency() {
		return bgTransparency;
	}

	public void setFgColor(int fgColor) {
		this.fgColor = fgColor;
	}

	public int getFgColor() {
		return fgColor;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font != null ? font : Font.getDefaultFont();
	}

	public void setMargin(int top, int bottom, int left, int right) {
		margin[0] = top;
		margin[1] = left;
		margin[2] = bottom;
		margin[3] = right;
	}

	public int getMargin(int side) {
		return margin[side];
	}

	public void setPadding(int side, int gap) {
		padding[side] = gap;
	}

	public int getPadding(int side) {
		return padding[side];
	}
}
