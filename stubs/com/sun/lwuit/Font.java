/*
 * Stand-in for LWUIT's Font (com.sun.lwuit), which no registry serves: a system font, the MIDP
 * lcdui Font of the same face, style and size (the constants have lcdui's values).
 */
package com.sun.lwuit;

public class Font {

	public static final int FACE_SYSTEM = javax.microedition.lcdui.Font.FACE_SYSTEM;
	public static final int STYLE_PLAIN = javax.microedition.lcdui.Font.STYLE_PLAIN;
	public static final int STYLE_BOLD = javax.microedition.lcdui.Font.STYLE_BOLD;
	public static final int SIZE_SMALL = javax.microedition.lcdui.Font.SIZE_SMALL;
	public static final int SIZE_MEDIUM = javax.microedition.lcdui.Font.SIZE_MEDIUM;

	private static Font defaultFont;

	final javax.microedition.lcdui.Font font;

	private Font(javax.microedition.lcdui.Font font) {
		this.font = font;
	}

	public static Font createSystemFont(int face, int style, int size) {
		return new Font(javax.microedition.lcdui.Font.getFont(face, style, size));
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(javax.microedition.lcdui.Font.getDefaultFont());
		}
		return defaultFont;
	}

	/**
	 * getHeight and stringWidth are package-private here, but public in LWUIT's Font, so code
	 * outside this package can't call them.
	 */
	int getHeight() {
		return font.getHeight();
	}

	int stringWidth(String text) {
		return font.stringWidth(text);
	}
}
