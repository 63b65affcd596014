/*
 * Stand-in for LWUIT's Label (com.sun.lwuit), which no registry serves: one line of text.
 */
package com.sun.lwuit;

import javax.microedition.lcdui.Graphics;

public class Label extends Component {

	private String text;

	public Label(String text) {
		this.text = text;
		// Padding is fixed to 2 on every side here, while LWUIT takes it from the theme's Label
		// style.
		getStyle().setPadding(TOP, 2);
		getStyle().setPadding(BOTTOM, 2);
		getStyle().setPadding(LEFT, 2);
		getStyle().setPadding(RIGHT, 2);
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public String getText() {
		return text;
	}

	int contentWidth() {
		return text == null ? 0 : paintedStyle().getFont().stringWidth(text);
	}

	int contentHeight(int width) {
		return paintedStyle().getFont().getHeight();
	}

	/** Labels start at the left; Button centres. */
	boolean centered() {
		return false;
	}

	void paintContent(Graphics g, int x, int y, int width, int height) {
		int cx = centered() ? x + Math.max(0, (width - contentWidth()) / 2) : x;
		if (text != null) {
			g.drawString(text, cx, y + (height - paintedStyle().getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}
}
