/*
 * Stand-in for LWUIT's Display (com.sun.lwuit), which no registry serves. init binds it to the
 * MIDlet's lcdui Display and one full-screen lcdui Canvas, and starts the UI thread: it runs the
 * callSerially tasks and the key and pointer events in order, and paints the current form into
 * an image that the Canvas shows. Editing text goes through an lcdui TextBox.
 */
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public class Display {

	private static final int LEFT_SOFT_KEY = -6;
	private static final int RIGHT_SOFT_KEY = -7;

	private static Display instance;

	private javax.microedition.lcdui.Display display;
	private final UICanvas canvas = new UICanvas();
	private final Vector queue = new Vector();
	private boolean paintPending;
	private Thread edt;
	private Form current;
	private javax.microedition.lcdui.Image buffer;
	private Component pointed;
	private int pressY, lastY;
	private boolean dragged;

	public static void init(Object midlet) {
		if (instance == null) {
			instance = new Display();
			instance.edt = new Thread("LWUIT") {
				public void run() {
					instance.loop(null);
				}
			};
			instance.edt.setDaemon(true);
			instance.edt.start();
		}
		instance.display = javax.microedition.lcdui.Display.getDisplay((MIDlet) midlet);
	}

	public static Display getInstance() {
		// This gives null until init has run, while LWUIT's getInstance always returns its one
		// instance.
		return instance;
	}

	/** Runs r on the UI thread, after the tasks and events queued before it. */
	public void callSerially(Runnable r) {
		callSerially(r, false);
	}

	/** With now set, runs r at once when called on the UI thread. */
	void callSerially(Runnable r, boolean now) {
		if (now && Thread.currentThread() == edt) {
			r.run();
			return;
		}
		synchronized (queue) {
			queue.addElement(r);
			queue.notifyAll();
		}
	}

	public Form getCurrent() {
		return current;
	}

	void repaintLater() {
		synchronized (queue) {
			paintPending = true;
			queue.notifyAll();
		}
	}

	void setCurrent(Form form) {
		current = form;
		if (display != null && display.getCurrent() != canvas) {
			display.setCurrent(canvas);
		}
		repaintLater();
	}

	/** Returns once the dialog is disposed; the UI thread keeps running its tasks meanwhile. */
	void waitFor(Dialog dialog) {
		if (Thread.currentThread() == edt) {
			loop(dialog);
			return;
		}
		synchronized (dialog) {
			while (!dialog.disposed) {
				try {
					dialog.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** The UI thread's loop, or a nested one that ends when until is disposed. */
	private void loop(Dialog until) {
		while (until == null || !until.disposed) {
			Runnable task = null;
			synchronized (queue) {
				if (!queue.isEmpty()) {
					task = (Runnable) queue.elementAt(0);
					queue.removeElementAt(0);
				} else if (paintPending) {
					paintPending = false;
				} else {
					try {
						queue.wait();
					} catch (InterruptedException e) {
					}
					continue;
				}
			}
			try {
				if (task != null) {
					task.run();
				} else {
					paint();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private void paint() {
		Form form = current;
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		if (form == null || w <= 0 || h <= 0) {
			return;
		}
		if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
			buffer = javax.microedition.lcdui.Image.createImage(w, h);
		}
		Graphics g = buffer.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, w, h);
		form.paintScreen(g, w, h);
		canvas.repaint();
	}

	/** Opens a TextBox with the area's text, max size and constraint; OK puts the text back. */
	void edit(final TextArea area) {
		String text = area.getText() == null ? "" : area.getText();
		if (text.length() > area.getMaxSize()) {
			text = text.substring(0, area.getMaxSize());
		}
		String title = current != null && current.getTitle() != null ? current.getTitle() : "";
		final TextBox box = new TextBox(title, text, area.getMaxSize(), area.getConstraint());
		final javax.microedition.lcdui.Command ok = new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
		box.addCommand(ok);
		box.addCommand(new javax.microedition.lcdui.Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 1));
		box.setCommandListener(new CommandListener() {
			public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
				if (c == ok) {
					final String typed = box.getString();
					callSerially(new Runnable() {
						public void run() {
							area.setText(typed);
						}
					});
				}
				display.setCurrent(canvas);
				repaintLater();
			}
		});
		display.setCurrent(box);
	}

	private void softKey(Form form, int index) {
		Vector soft = form.softCommands();
		if (index >= 0 && index < soft.size()) {
			Command cmd = (Command) soft.elementAt(index);
			form.dispatchCommand(cmd, new ActionEvent(cmd));
		}
	}

	private void key(int keyCode, boolean press) {
		Form form = current;
		if (form == null) {
			return;
		}
		if (keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY) {
			if (!press) {
				softKey(form, keyCode == LEFT_SOFT_KEY ? 0 : form.softCommands().size() - 1);
			}
			return;
		}
		int action;
		try {
			action = canvas.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return;
		}
		if (action == Canvas.UP || action == Canvas.LEFT) {
			if (press) {
				form.moveFocus(-1);
			}
		} else if (action == Canvas.DOWN || action == Canvas.RIGHT) {
			if (press) {
				form.moveFocus(1);
			}
		} else if (action == Canvas.FIRE && form.focused != null) {
			if (!press) {
				form.focused.activate();
			} else if (form.focused instanceof Button) {
				((Button) form.focused).pressed();
			}
		}
		repaintLater();
	}

	private void pointer(int type, int px, int py) {
		Form form = current;
		if (form == null) {
			return;
		}
		int top = form.titleHeight();
		int bottom = canvas.getHeight() - form.softHeight();
		if (type == 0) {
			pressY = lastY = py;
			dragged = false;
			pointed = null;
			if (py >= top && py < bottom) {
				Component c = form.componentAt(px, py - top + form.scrollY);
				while (c != null && !c.isFocusable()) {
					c = c.parent;
				}
				if (c != null) {
					form.focused = c;
					pointed = c;
					if (c instanceof Button) {
						((Button) c).pressed();
					}
				}
			}
		} else if (type == 1) {
			if (Math.abs(py - pressY) > 5) {
				dragged = true;
			}
			if (dragged) {
				form.scrollBy(lastY - py);
				lastY = py;
				if (pointed instanceof Button) {
					((Button) pointed).down = false;
				}
			}
		} else {
			if (py >= bottom && pressY >= bottom) {
				softKey(form, px * form.softCommands().size() / canvas.getWidth());
			} else if (pointed != null && !dragged) {
				pointed.activate();
			}
			pointed = null;
		}
		repaintLater();
	}

	/** The one Canvas: shows the painted form and hands keys and pointer events to the UI thread. */
	private class UICanvas extends Canvas {

		UICanvas() {
			setFullScreenMode(true);
		}

		protected void paint(Graphics g) {
			if (buffer != null) {
				g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		}

		protected void showNotify() {
			repaintLater();
		}

		protected void sizeChanged(int w, int h) {
			repaintLater();
		}

		protected void keyPressed(final int keyCode) {
			callSerially(new Runnable() {
				public void run() {
					key(keyCode, true);
				}
			});
		}

		protected void keyReleased(final int keyCode) {
			callSerially(new Runnable() {
				public void run() {
					key(keyCode, false);
				}
			});
		}

		protected void pointerPressed(int x, int y) {
			pointerEvent(0, x, y);
		}

		protected void pointerDragged(int x, int y) {
			pointerEvent(1, x, y);
		}

		protected void pointerReleased(int x, int y) {
			pointerEvent(2, x, y);
		}

		private void pointerEvent(final int type, final int x, final int y) {
			callSerially(new Runnable() {
				public void run() {
					pointer(type, x, y);
				}
			});
		}
	}
}
