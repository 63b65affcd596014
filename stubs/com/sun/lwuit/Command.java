/*
 * Stand-in for LWUIT's Command (com.sun.lwuit), which no registry serves: a soft key entry of a
 * form. The back command's default action shows the form that was current before its form.
 */
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

public class Command implements ActionListener {

	private final String commandName;

	public Command(String commandName) {
		this.commandName = commandName;
	}

	public String getCommandName() {
		return commandName;
	}

	public void actionPerformed(ActionEvent evt) {
		Form current = Display.getInstance().getCurrent();
		if (current != null && current.getBackCommand() == this && current.previous != null) {
			current.previous.showBack();
		}
	}
}
