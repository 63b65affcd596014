/*
 * Stand-in for the vendor UI API's DirectUtils (com.nokia.mid.ui), which no registry serves.
 * Only the members this project calls, done with MIDP's Image and Graphics. The vendor's images
 * are mutable and keep an alpha channel, which MIDP's mutable images lack: they are made here as
 * MicroEmulator's mutable image over an ARGB buffer.
 */
package com.nokia.mid.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

public class DirectUtils {

	/** A mutable image that keeps alpha, drawn and read back by MicroEmulator like its own. */
	static class ArgbImage extends J2SEMutableImage {
		private final BufferedImage img;

		ArgbImage(int width, int height) {
			super(1, 1);
			img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		}

		public Graphics getGraphics() {
			Graphics2D g = img.createGraphics();
			g.setClip(0, 0, getWidth(), getHeight());
			return new J2SEDisplayGraphics(g, this);
		}

		public java.awt.Image getImage() {
			return img;
		}

		public int getWidth() {
			return img.getWidth();
		}

		public int getHeight() {
			return img.getHeight();
		}

		public int[] getData() {
			return img.getRGB(0, 0, getWidth(), getHeight(), null, 0, getWidth());
		}

		public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int width, int height) {
			img.getRGB(x, y, width, height, argb, offset, scanlength);
		}
	}

	/**
	 * A mutable image of the given size filled with the colour, alpha included.
	 */
	public static Image createImage(int width, int height, int argb) {
		ArgbImage image = new ArgbImage(width, height);
		Graphics2D g = image.img.createGraphics();
		g.setComposite(AlphaComposite.Src);
		g.setColor(new Color(argb, true));
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	/**
	 * A mutable image decoded from length bytes of data starting at offset.
	 */
	public static Image createImage(byte[] data, int offset, int length) {
		Image decoded = Image.createImage(data, offset, length);
		Image image = createImage(decoded.getWidth(), decoded.getHeight(), 0);
		image.getGraphics().drawImage(decoded, 0, 0, Graphics.TOP | Graphics.LEFT);
		return image;
	}

	public static DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}
}
