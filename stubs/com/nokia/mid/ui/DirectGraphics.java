/*
 * Stand-in for the vendor UI API's DirectGraphics (com.nokia.mid.ui), which no registry serves.
 * Only fillPolygon, which this project calls, drawn on a MIDP Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/**
	 * Fills the polygon of count points in the colour's RGB, scan line by scan line with the
	 * even-odd rule, so concave polygons fill correctly too.
	 */
	public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int count, int argb) {
		if (count < 3) {
			return;
		}
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int i = 0; i < count; i++) {
			top = Math.min(top, ys[yOffset + i]);
			bottom = Math.max(bottom, ys[yOffset + i]);
		}
		// The alpha byte is dropped and the colour drawn opaque, whereas the vendor API draws with
		// the ARGB alpha.
		g.setColor(argb & 0xFFFFFF);
		int[] crossings = new int[count];
		for (int y = top; y < bottom; y++) {
			double scan = y + 0.5;
			int n = 0;
			for (int i = 0, j = count - 1; i < count; j = i++) {
				int x1 = xs[xOffset + j], y1 = ys[yOffset + j];
				int x2 = xs[xOffset + i], y2 = ys[yOffset + i];
				if ((y1 <= scan) != (y2 <= scan)) {
					crossings[n++] = (int) Math.round(x1 + (scan - y1) * (x2 - x1) / (double) (y2 - y1));
				}
			}
			java.util.Arrays.sort(crossings, 0, n);
			for (int k = 0; k + 1 < n; k += 2) {
				g.fillRect(crossings[k], y, crossings[k + 1] - crossings[k], 1);
			}
		}
	}
}
