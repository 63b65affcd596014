/*
 * Starts a StubServer over stubs/server, points facebook.oauth and facebook.graph at it, and
 * launches MainMIDlet once for the whole class. The first form, titled FaceBook App, gains its
 * Profile button only after the user is loaded, and profileButton returns null until then. The
 * second test opens the profile and checks its three labels. It then calls startApp again as a
 * resume, checks that the profile stays current, and fires back to return to the first form.
 */
package com.talleno.app.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.lwuit.Button;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import server.StubServer;
import testing.Emulator;

/** The profile MIDlet signed in at the stand-in sign-in and Graph services. */
public class ProfileTest {

	@BeforeClass
	public static void start() throws Exception {
		// The URLs are built from the port reported by the returned server.
		HttpServer server = StubServer.start(0, new File("stubs/server"));
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("facebook.oauth", base + "/dialog/oauth");
		System.setProperty("facebook.graph", base + "/graph/");
		Emulator.start(MainMIDlet.class.getName());
	}

	static Button profileButton() {
		Form form = Display.getInstance().getCurrent();
		// Returns null on any other form or an empty one, so waitFor can poll this without
		// exceptions; the button is taken to be the first child.
		if (form == null || !"FaceBook App".equals(form.getTitle()) || form.getComponentCount() == 0) {
			return null;
		}
		return (Button) form.getComponentAt(0);
	}

	@Test
	public void startAddsProfileButtonOnceUserIsLoaded() throws Exception {
		assertTrue(Emulator.waitFor(() -> profileButton() != null));
		assertEquals("Profile", profileButton().getText());
	}

	@Test
	public void profileShowsUserKeepsItOnResumeAndBackReturnsToFirstForm() throws Exception {
		assertTrue(Emulator.waitFor(() -> profileButton() != null));
		Form first = Display.getInstance().getCurrent();
		profileButton().released();
		// Waiting for three children as well as the title guarantees that the labels read below
		// exist.
		assertTrue(Emulator.waitFor(() -> "Profile".equals(Display.getInstance().getCurrent().getTitle())
				&& Display.getInstance().getCurrent().getComponentCount() == 3));
		Form profile = Display.getInstance().getCurrent();
		assertEquals("First Name: Ada", ((Label) profile.getComponentAt(0)).getText());
		assertEquals("Last Name: Lovelace", ((Label) profile.getComponentAt(1)).getText());
		assertEquals("DOB: 12/10/1815", ((Label) profile.getComponentAt(2)).getText());

		// A resume after a pause keeps the screen.
		MainMIDlet.getInstance().startApp();
		// A fixed pause, because nothing signals when startApp's work is done; the assertion then
		// shows that no other form replaced the profile.
		Thread.sleep(500);
		assertSame(profile, Display.getInstance().getCurrent());

		// Dispatches the form's back command directly, as pressing its softkey would.
		profile.dispatchCommand(profile.getBackCommand(), new ActionEvent(profile.getBackCommand()));
		assertTrue(Emulator.waitFor(() -> Display.getInstance().getCurrent() == first));
	}
}
