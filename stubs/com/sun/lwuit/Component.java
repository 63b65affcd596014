/*
 * Stand-in for LWUIT's Component (com.sun.lwuit), which no registry serves: a box on the one
 * lcdui Canvas that Display draws. It has a Style (margins, padding, colours, font, background),
 * a preferred size, and bounds set by its container's layout; x and y are on the form's content,
 * before scrolling. Painting is plain: background, content, and a frame when it has the focus.
 */
package com.sun.lwuit;

import com.sun.lwuit.plaf.Style;

import javax.microedition.lcdui.Graphics;

public class Component {

	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;

	private final Style style = new Style();
	private String name;
	private int preferredW = -1;
	private int preferredH = -1;
	private boolean focusable;
	Container parent;
	int x, y, width, height;

	public Style getStyle() {
		return style;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Does nothing: the stand-in has no themes. */
	public void setUIID(String uiid) {
	}

	public void setPreferredW(int preferredW) {
		this.preferredW = preferredW;
	}

	public void setPreferredH(int preferredH) {
		this.preferredH = preferredH;
	}

	/**
	 * These give the position on the form's content, which is where the container's layout puts
	 * it; LWUIT's getX and getY give the position relative to the parent container.
	 */
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	/**
	 * This is package-private here, but public in LWUIT's Component, so code outside this package
	 * can't call it.
	 */
	boolean isFocusable() {
		return focusable;
	}

	/** The form this component is on, or null. */
	Form getComponentForm() {
		Component c = this;
		while (c.parent != null) {
			c = c.parent;
		}
		return c instanceof Form ? (Form) c : null;
	}

	/**
	 * This always repaints the whole current form, while LWUIT repaints only this component's
	 * area.
	 */
	public void repaint() {
		Display display = Display.getInstance();
		if (display != null) {
			display.repaintLater();
		}
	}

	/** The style painted now (Button paints its pressed style while pressed). */
	Style paintedStyle() {
		return style;
	}

	int preferredWidth() {
		if (preferredW >= 0) {
			return preferredW;
		}
		return contentWidth() + style.getPadding(LEFT) + style.getPadding(RIGHT);
	}

	int preferredHeight(int width) {
		if (preferredH >= 0) {
			return preferredH;
		}
		return contentHeight(width - style.getPadding(LEFT) - style.getPadding(RIGHT))
				+ style.getPadding(TOP) + style.getPadding(BOTTOM);
	}

	/** Width of the content inside the padding. */
	int contentWidth() {
		return 0;
	}

	/** Height of the content inside the padding, laid out in the given width. */
	int contentHeight(int width) {
		return 0;
	}

	void layout(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** The deepest component at the point, or null. */
	Component componentAt(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height ? this : null;
	}

	/** What FIRE or a tap does. */
	void activate() {
	}

	void paint(Graphics g) {
		Style s = paintedStyle();
		Image bg = s.getBgImage();
		if (bg != null) {
			if (s.getBackgroundType() == 1) {
				if (width > 0 && height > 0) {
					g.drawImage(bg.scaled(width, height).image, x, y, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.drawImage(bg.image, x, y, Graphics.TOP | Graphics.LEFT);
			}
		} else if (s.getBgTransparency() != 0) {
			g.setColor(s.getBgColor());
			g.fillRect(x, y, width, height);
		}
		g.setColor(s.getFgColor());
		g.setFont(s.getFont().font);
		paintContent(g, x + s.getPadding(LEFT), y + s.getPadding(TOP),
				width - s.getPadding(LEFT) - s.getPadding(RIGHT), height - s.getPadding(TOP) - s.getPadding(BOTTOM));
		paintBorder(g);
		Form form = getComponentForm();
		if (form != null && form.focused == this) {
			g.setColor(0x3366cc);
			g.drawRect(x, y, width - 1, height - 1);
			g.drawRect(x + 1, y + 1, width - 3, height - 3);
		}
	}

	void paintBorder(Graphics g) {
	}

	/** Paints what is inside the padding; the colour and font are the style's. */
	void paintContent(Graphics g, int x, int y, int width, int height) {
	}
}
