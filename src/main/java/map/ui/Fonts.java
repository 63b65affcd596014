/*
 * Shared fonts: a small plain proportional font and the platform default font.
 */
package map.ui;

import javax.microedition.lcdui.Font;

/**
 * Font collection for this package.
 *
 */
public interface Fonts {

  final static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  final static Font defaultFont = Font.getDefaultFont();
}
