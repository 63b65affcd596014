/*
 * Stand-in for LWUIT's TextField (com.sun.lwuit), which no registry serves: an editable one-line
 * TextArea.
 */
package com.sun.lwuit;

import java.util.Vector;

public class TextField extends TextArea {

	public TextField() {
		super("", 1, 20);
	}

	Vector lines(int width) {
		Vector lines = new Vector();
		lines.addElement(getText() == null ? "" : getText());
		return lines;
	}
}
