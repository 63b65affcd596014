/*
 * Stand-in for LWUIT's Dialog (com.sun.lwuit), which no registry serves: a modal form with a
 * message and an OK (and a Cancel) button. show() makes it the current form and returns when one
 * of its buttons is clicked, after the form shown before it is current again. On the UI thread it
 * keeps handling events meanwhile (a nested event loop); another thread just waits.
 */
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

public class Dialog extends Form {

	boolean disposed;
	private boolean ok;

	private Dialog(String title) {
		super(title);
	}

	/** True when OK was clicked; cancelText may be null (no Cancel button). */
	public static boolean show(String title, String text, String okText, String cancelText) {
		Dialog dialog = new Dialog(title);
		TextArea message = new TextArea(text);
		message.setEditable(false);
		dialog.addComponent(message);
		dialog.addButton(okText, true);
		if (cancelText != null) {
			dialog.addButton(cancelText, false);
		}
		Form before = Display.getInstance().getCurrent();
		// The dialog replaces the whole screen as an ordinary form, while LWUIT's Dialog is drawn
		// over the form shown before it.
		dialog.show();
		Display.getInstance().waitFor(dialog);
		if (before != null) {
			before.showBack();
		}
		return dialog.ok;
	}

	private void addButton(String text, final boolean result) {
		Button button = new Button(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ok = result;
				dispose();
			}
		});
		addComponent(button);
	}

	void dispose() {
		synchronized (this) {
			disposed = true;
			notifyAll();
		}
		repaint();
	}
}
