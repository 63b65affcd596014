/*
 * Stand-in for LWUIT's Container (com.sun.lwuit), which no registry serves: a component holding
 * others, laid out by its BoxLayout (Y_AXIS when none is set) with their margins.
 */
package com.sun.lwuit;

import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.Layout;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Container extends Component {

	private final Vector components = new Vector();
	private Layout layout;

	/**
	 * With no layout set, components are stacked as a Y_AXIS BoxLayout would stack them; LWUIT's
	 * Container() uses FlowLayout.
	 */
	public Container() {
	}

	public Container(Layout layout) {
		this.layout = layout;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
		repaint();
	}

	public void addComponent(Component cmp) {
		addComponent(components.size(), cmp);
	}

	public void addComponent(int index, Component cmp) {
		cmp.parent = this;
		components.insertElementAt(cmp, index);
		repaint();
	}

	public void removeComponent(Component cmp) {
		components.removeElement(cmp);
		cmp.parent = null;
		repaint();
	}

	public void removeAll() {
		while (!components.isEmpty()) {
			removeComponent(getComponentAt(0));
		}
	}

	public int getComponentCount() {
		return components.size();
	}

	public Component getComponentAt(int index) {
		return (Component) components.elementAt(index);
	}

	/**
	 * Any layout other than an X_AXIS BoxLayout, such as FlowLayout or BorderLayout, is laid out
	 * vertically here, not as that layout would place components in LWUIT.
	 */
	private boolean xAxis() {
		return layout instanceof BoxLayout && ((BoxLayout) layout).getAxis() == BoxLayout.X_AXIS;
	}

	private static int horizontalMargin(Component c) {
		return c.getStyle().getMargin(LEFT) + c.getStyle().getMargin(RIGHT);
	}

	private static int verticalMargin(Component c) {
		return c.getStyle().getMargin(TOP) + c.getStyle().getMargin(BOTTOM);
	}

	int contentWidth() {
		int w = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponentAt(i);
			int cw = c.preferredWidth() + horizontalMargin(c);
			w = xAxis() ? w + cw : Math.max(w, cw);
		}
		return w;
	}

	int contentHeight(int width) {
		int h = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponentAt(i);
			if (xAxis()) {
				h = Math.max(h, c.preferredHeight(c.preferredWidth()) + verticalMargin(c));
			} else {
				h += c.preferredHeight(width - horizontalMargin(c)) + verticalMargin(c);
			}
		}
		return h;
	}

	void layout(int x, int y, int width, int height) {
		super.layout(x, y, width, height);
		Style s = getStyle();
		int cx = x + s.getPadding(LEFT);
		int cy = y + s.getPadding(TOP);
		int innerW = width - s.getPadding(LEFT) - s.getPadding(RIGHT);
		int innerH = height - s.getPadding(TOP) - s.getPadding(BOTTOM);
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponentAt(i);
			Style m = c.getStyle();
			if (xAxis()) {
				int cw = c.preferredWidth();
				c.layout(cx + m.getMargin(LEFT), cy + m.getMargin(TOP), cw, innerH - verticalMargin(c));
				cx += cw + horizontalMargin(c);
			} else {
				int cw = innerW - horizontalMargin(c);
				int ch = c.preferredHeight(cw);
				c.layout(cx + m.getMargin(LEFT), cy + m.getMargin(TOP), cw, ch);
				cy += ch + verticalMargin(c);
			}
		}
	}

	Component componentAt(int px, int py) {
		if (super.componentAt(px, py) == null) {
			return null;
		}
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			Component c = getComponentAt(i).componentAt(px, py);
			if (c != null) {
				return c;
			}
		}
		return this;
	}

	/** Adds the focusable components in this container, in order, to the vector. */
	void focusables(Vector v) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponentAt(i);
			if (c.isFocusable()) {
				v.addElement(c);
			}
			if (c instanceof Container) {
				((Container) c).focusables(v);
			}
		}
	}

	void paint(Graphics g) {
		super.paint(g);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		for (int i = 0; i < getComponentCount(); i++) {
			getComponentAt(i).paint(g);
		}
		g.setClip(cx, cy, cw, ch);
	}
}
