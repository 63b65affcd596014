/*
 * Stand-in for LWUIT's Image (com.sun.lwuit), which no registry serves: an lcdui Image, with the
 * scaled copy a scaled background needs.
 */
package com.sun.lwuit;

import java.io.IOException;

public class Image {

	final javax.microedition.lcdui.Image image;
	private Image scaled;

	private Image(javax.microedition.lcdui.Image image) {
		this.image = image;
	}

	/** The image in the resource at path (e.g. "/splash.png"). */
	public static Image createImage(String path) throws IOException {
		return new Image(javax.microedition.lcdui.Image.createImage(path));
	}

	/**
	 * getWidth, getHeight and scaled are package-private here, but LWUIT's Image has them public,
	 * so code outside this package can't call them.
	 */
	int getWidth() {
		return image.getWidth();
	}

	int getHeight() {
		return image.getHeight();
	}

	/** This image resized to width x height (nearest pixel); the last copy is kept. */
	Image scaled(int width, int height) {
		if (width == getWidth() && height == getHeight()) {
			return this;
		}
		if (scaled == null || scaled.getWidth() != width || scaled.getHeight() != height) {
			int w = getWidth();
			int h = getHeight();
			int[] source = new int[w * h];
			image.getRGB(source, 0, w, 0, 0, w, h);
			int[] target = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					target[y * width + x] = source[(y * h / height) * w + x * w / width];
				}
			}
			scaled = new Image(javax.microedition.lcdui.Image.createRGBImage(target, width, height, true));
		}
		return scaled;
	}
}
