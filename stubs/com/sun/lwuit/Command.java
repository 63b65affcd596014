/*
 * Stand-in for LWUIT's Command (com.sun.lwuit), which no registry serves: a soft key entry of a
 * form. Its own action does nothing: a subclass says what the command does.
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
	}
}
