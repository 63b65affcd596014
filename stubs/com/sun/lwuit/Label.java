/*
 * Stand-in for LWUIT's Label (com.sun.lwuit), which no registry serves: one line of text, after
 * an icon when it has one.
 */
package com.sun.lwuit;

import javax.microedition.lcdui.Graphics;

public class Label extends Component {

	private static final int GAP = 2;

	private String text;
	private Image icon;

	public Label(String text) {
		this.text = text;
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

	public void setIcon(Image icon) {
		this.icon = icon;
		repaint();
	}

	public Image getIcon() {
		return icon;
	}

	/** The icon painted now. */
	Image paintedIcon() {
		return icon;
	}

	int contentWidth() {
		Image i = paintedIcon();
		int w = text == null ? 0 : paintedStyle().getFont().stringWidth(text);
		return i == null ? w : i.getWidth() + GAP + w;
	}

	int contentHeight(int width) {
		Image i = paintedIcon();
		int h = paintedStyle().getFont().getHeight();
		return i == null ? h : Math.max(h, i.getHeight());
	}

	/** Labels start at the left; Button centres. */
	boolean centered() {
		return false;
	}

	void paintContent(Graphics g, int x, int y, int width, int height) {
		int cx = centered() ? x + Math.max(0, (width - contentWidth()) / 2) : x;
		Image i = paintedIcon();
		if (i != null) {
			g.drawImage(i.image, cx, y + (height - i.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
			cx += i.getWidth() + GAP;
		}
		if (text != null) {
			g.drawString(text, cx, y + (height - paintedStyle().getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}
}
