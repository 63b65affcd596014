/*
 * Stand-in for LWUIT's Form (com.sun.lwuit), which no registry serves: a screen with a title bar,
 * its content (a Container) and a soft key bar holding its commands, the back command last (on
 * the right soft key). A scrollable form (the default) scrolls its content when it is taller than
 * the screen; focus moves over the focusable components with UP/DOWN.
 */
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Form extends Container {

	private String title;
	private final Vector commands = new Vector();
	private final Vector commandListeners = new Vector();
	private Command backCommand;
	private boolean scrollable = true;
	int scrollY;
	int viewHeight;
	Component focused;

	public Form() {
		getStyle().setBgColor(0xffffff);
	}

	public Form(String title) {
		this();
		this.title = title;
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	public String getTitle() {
		return title;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		repaint();
	}

	public void addCommand(Command cmd) {
		commands.addElement(cmd);
		repaint();
	}

	/** Also puts the command on the right soft key. */
	public void setBackCommand(Command backCommand) {
		this.backCommand = backCommand;
		repaint();
	}

	public Command getBackCommand() {
		return backCommand;
	}

	/** Listeners told of every command of this form, after the command's own actionPerformed. */
	public void addCommandListener(ActionListener l) {
		commandListeners.addElement(l);
	}

	/** Makes this form the current screen. */
	public void show() {
		Display.getInstance().setCurrent(this);
	}

	/** Makes this form the current screen again, as when going back to it. */
	public void showBack() {
		// No transition is played, so this does the same as show(); LWUIT's showBack plays the
		// form's transition in reverse.
		Display.getInstance().setCurrent(this);
	}

	/**
	 * Runs the command as its soft key does, on the UI thread: the command's actionPerformed, then
	 * (unless consumed) the form's command listeners.
	 */
	public void dispatchCommand(final Command cmd, final ActionEvent evt) {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				cmd.actionPerformed(evt);
				for (int i = 0; i < commandListeners.size() && !evt.isConsumed(); i++) {
					((ActionListener) commandListeners.elementAt(i)).actionPerformed(evt);
				}
			}
		}, true);
	}

	/** The commands on the soft key bar, left to right. */
	Vector softCommands() {
		Vector v = new Vector();
		for (int i = 0; i < commands.size(); i++) {
			if (commands.elementAt(i) != backCommand) {
				v.addElement(commands.elementAt(i));
			}
		}
		if (backCommand != null) {
			v.addElement(backCommand);
		}
		return v;
	}

	Vector focusables() {
		Vector v = new Vector();
		focusables(v);
		return v;
	}

	/** Moves the focus by step (-1 up, 1 down) and scrolls it into view; scrolls past the ends. */
	void moveFocus(int step) {
		Vector v = focusables();
		int i = v.indexOf(focused) + step;
		if (focused != null && i >= 0 && i < v.size()) {
			focused = (Component) v.elementAt(i);
			if (focused.y < scrollY) {
				scrollY = focused.y;
			} else if (focused.y + focused.height > scrollY + viewHeight) {
				scrollY = focused.y + focused.height - viewHeight;
			}
		} else {
			scrollY += step * 2 * getStyle().getFont().getHeight();
		}
	}

	void scrollBy(int dy) {
		scrollY += dy;
	}

	int barHeight() {
		return Font.getDefaultFont().getHeight() + 4;
	}

	int titleHeight() {
		return title != null ? barHeight() : 0;
	}

	int softHeight() {
		return softCommands().isEmpty() ? 0 : barHeight();
	}

	/** Lays out and paints the whole screen, title bar and soft key bar included. */
	void paintScreen(Graphics g, int w, int h) {
		int top = titleHeight();
		Vector soft = softCommands();
		int bottom = softHeight();
		int view = h - top - bottom;
		viewHeight = view;
		int contentH = preferredHeight(w);
		scrollY = scrollable ? Math.max(0, Math.min(scrollY, contentH - view)) : 0;
		Vector v = focusables();
		if (!v.contains(focused)) {
			focused = v.isEmpty() ? null : (Component) v.elementAt(0);
		}
		layout(0, 0, w, Math.max(contentH, view));

		g.setClip(0, top, w, view);
		g.translate(0, top - scrollY);
		paint(g);
		g.translate(0, scrollY - top);
		g.setClip(0, 0, w, h);
		g.setFont(Font.getDefaultFont().font);
		if (top > 0) {
			g.setColor(0x404040);
			g.fillRect(0, 0, w, top);
			g.setColor(0xffffff);
			g.drawString(title, w / 2, 2, Graphics.TOP | Graphics.HCENTER);
		}
		if (bottom > 0) {
			g.setColor(0x404040);
			g.fillRect(0, h - bottom, w, bottom);
			g.setColor(0xffffff);
			for (int i = 0; i < soft.size(); i++) {
				String name = ((Command) soft.elementAt(i)).getCommandName();
				g.drawString(name, (2 * i + 1) * w / (2 * soft.size()), h - bottom + 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
}
