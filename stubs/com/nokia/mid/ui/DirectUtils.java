/*
 * Stand-in for the vendor UI API's DirectUtils (com.nokia.mid.ui), which no registry serves.
 * Only the members this project calls, done with MIDP's Image and Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

	/**
	 * A mutable image of the given size filled with the colour. MIDP's mutable images have no
	 * alpha channel, so only the RGB part of argb is used.
	 */
	public static Image createImage(int width, int height, int argb) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(argb & 0xFFFFFF);
		g.fillRect(0, 0, width, height);
		return image;
	}

	/**
	 * An image decoded from length bytes of data starting at offset.
	 */
	public static Image createImage(byte[] data, int offset, int length) {
		return Image.createImage(data, offset, length);
	}

	public static DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}
}
