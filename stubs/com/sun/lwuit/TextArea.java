/*
 * Stand-in for LWUIT's TextArea (com.sun.lwuit), which no registry serves: text wrapped at word
 * breaks and at "\n", at least rows lines high. An editable one is focusable, framed, and opens an
 * lcdui TextBox with its text, max size and constraint when selected; OK there puts the text back.
 */
package com.sun.lwuit;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TextArea extends Component {

	/** Constraints, with lcdui TextField's values. */
	static final int ANY = javax.microedition.lcdui.TextField.ANY;
	public static final int EMAILADDR = javax.microedition.lcdui.TextField.EMAILADDR;

	private String text;
	private final int rows;
	private int maxSize = 124;
	private int constraint = ANY;
	private boolean editable = true;

	/**
	 * columns is ignored here, and the preferred width is the width of the whole text. LWUIT's
	 * TextArea derives its preferred width from columns.
	 */
	public TextArea(String text, int rows, int columns) {
		this.text = text;
		this.rows = rows;
		setFocusable(true);
		for (int side = TOP; side <= RIGHT; side++) {
			getStyle().setPadding(side, 2);
		}
		getStyle().setMargin(2, 2, 2, 2);
		getStyle().setBgColor(0xffffff);
	}

	public TextArea(int rows, int columns) {
		this("", rows, columns);
	}

	public TextArea(String text) {
		this(text, 1, 20);
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public String getText() {
		return text;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * getMaxSize and getConstraint are package-private here, but public in LWUIT's TextArea.
	 */
	int getMaxSize() {
		return maxSize;
	}

	public void setConstraint(int constraint) {
		this.constraint = constraint;
	}

	int getConstraint() {
		return constraint;
	}

	/** A read-only text area is not focusable and paints no background of its own. */
	public void setEditable(boolean editable) {
		this.editable = editable;
		setFocusable(editable);
		if (!editable) {
			getStyle().setBgTransparency(0);
		}
	}

	/** The lines shown in the width: one line for a TextField. */
	Vector lines(int width) {
		Vector lines = new Vector();
		Font font = getStyle().getFont();
		String rest = text == null ? "" : text;
		while (true) {
			int nl = rest.indexOf('\n');
			String para = nl < 0 ? rest : rest.substring(0, nl);
			do {
				int end = para.length();
				while (end > 1 && font.stringWidth(para.substring(0, end)) > width) {
					int space = para.lastIndexOf(' ', end - 1);
					end = space > 0 ? space : end - 1;
				}
				lines.addElement(para.substring(0, end));
				para = para.substring(end).trim();
			} while (para.length() > 0);
			if (nl < 0) {
				return lines;
			}
			rest = rest.substring(nl + 1);
		}
	}

	int contentWidth() {
		return text == null ? 0 : getStyle().getFont().stringWidth(text);
	}

	int contentHeight(int width) {
		return Math.max(rows, lines(width).size()) * getStyle().getFont().getHeight();
	}

	void activate() {
		if (editable) {
			Display.getInstance().edit(this);
		}
	}

	void paintContent(Graphics g, int x, int y, int width, int height) {
		Vector lines = lines(width);
		int h = getStyle().getFont().getHeight();
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), x, y + i * h, Graphics.TOP | Graphics.LEFT);
		}
	}

	void paintBorder(Graphics g) {
		if (editable) {
			g.setColor(0x888888);
			g.drawRect(x, y, width - 1, height - 1);
		}
	}
}
