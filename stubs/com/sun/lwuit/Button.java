/*
 * Stand-in for LWUIT's Button (com.sun.lwuit), which no registry serves: a focusable label with a
 * frame. pressed() shows the pressed style; released() sends an ActionEvent
 * whose source is the button to its listeners on the UI thread, as FIRE or a tap does.
 */
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Button extends Label {

	private final Style pressedStyle = new Style();
	private final Vector listeners = new Vector();
	boolean down;

	public Button(String text) {
		super(text);
		setFocusable(true);
		// Colours, margin and pressed style are fixed values here, while LWUIT takes a button's
		// styles from the theme entry for its UIID.
		getStyle().setBgColor(0xdddddd);
		getStyle().setMargin(2, 2, 2, 2);
		pressedStyle.setBgColor(0xaaaaaa);
		for (int side = TOP; side <= RIGHT; side++) {
			pressedStyle.setPadding(side, getStyle().getPadding(side));
		}
	}

	public Style getPressedStyle() {
		return pressedStyle;
	}

	public void addActionListener(ActionListener l) {
		listeners.addElement(l);
	}

	public void pressed() {
		down = true;
		repaint();
	}

	/** Called off the UI thread, it hands the event to the UI thread and returns at once. */
	public void released() {
		down = false;
		repaint();
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				ActionEvent evt = new ActionEvent(Button.this);
				for (int i = 0; i < listeners.size() && !evt.isConsumed(); i++) {
					((ActionListener) listeners.elementAt(i)).actionPerformed(evt);
				}
			}
		}, true);
	}

	Style paintedStyle() {
		return down ? pressedStyle : getStyle();
	}

	boolean centered() {
		return true;
	}

	void activate() {
		released();
	}

	void paintBorder(Graphics g) {
		if (paintedStyle().getBgImage() == null) {
			g.setColor(0x888888);
			g.drawRect(x, y, width - 1, height - 1);
		}
	}
}
