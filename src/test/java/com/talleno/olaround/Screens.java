/*
 * Finds and presses components on the olaround MIDlet's LWUIT forms by their position in the
 * component tree, so a change in a form's layout breaks them. waitForForm and closePopup poll
 * through Emulator.waitFor. A Dialog is the current form while it is shown, so waitForForm skips
 * dialogs and closePopup waits for one.
 */
package com.talleno.olaround;

import static org.junit.Assert.assertTrue;

import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;

import testing.Emulator;

/** Drives the olaround MIDlet's forms from a test. */
class Screens {

	static Form current() {
		// Null until LWUIT's Display exists, so conditions can poll this from the moment the
		// MIDlet starts.
		return Display.getInstance() == null ? null : Display.getInstance().getCurrent();
	}

	static Form waitForForm(final String title) throws Exception {
		assertTrue("form " + title, Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return current() != null && !(current() instanceof Dialog) && title.equals(current().getTitle());
			}
		}));
		return current();
	}

	/** Starts the MIDlet and waits for the home form. */
	static Form startHome() throws Exception {
		Emulator.start(OlaroundMidlet.class.getName());
		return waitForForm("ol me");
	}

	/** Clicks button i of the home form's row (0 help, 1 feedback). */
	static void openFromHome(int i) {
		((Button) ((Container) current().getComponentAt(0)).getComponentAt(i)).released();
	}

	static void back() {
		Form f = current();
		// Assumes a current form that has a back command.
		f.dispatchCommand(f.getBackCommand(), new ActionEvent(f.getBackCommand()));
	}

	/** Waits for the popup, clicks its OK and returns its message. */
	static String closePopup() throws Exception {
		assertTrue("popup", Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return current() instanceof Dialog;
			}
		}));
		Dialog dialog = (Dialog) current();
		// The message is child 0 and the OK button child 1 of the dialog.
		String message = ((TextArea) dialog.getComponentAt(0)).getText();
		((Button) dialog.getComponentAt(1)).released();
		return message;
	}

	/** The feedback form's name, email, subject and message fields. */
	static TextArea[] feedbackFields(Form feedback) {
		Container input = (Container) feedback.getComponentAt(0);
		TextArea[] fields = new TextArea[4];
		for (int i = 0; i < 4; i++) {
			// Only odd indexes are taken: 2 * i + 1 gives 1, 3, 5 and 7 for name, email, subject
			// and message.
			fields[i] = (TextArea) input.getComponentAt(2 * i + 1);
		}
		return fields;
	}

	/**
	 * Presses the first child of the form's second container.
	 */
	static void submit(Form feedback) {
		((Button) ((Container) feedback.getComponentAt(1)).getComponentAt(0)).released();
	}
}
