/*
 * Starts MainMIDlet with facebook.oauth on a loopback port that was just closed, so sign-in cannot
 * connect, while facebook.graph uses a working StubServer. Standard error is captured before the
 * start, so the printed ConnectException can be checked. drain queues a NetworkManager task that
 * in turn queues a task on the LWUIT thread. Once its flag is set, the earlier network requests
 * and the UI work they posted have run. The other tests call FaceBookAccess directly: sign-in with
 * an empty app id must throw, and a Graph lookup with no known token leaves the user empty and
 * never calls back.
 */
package com.talleno.app.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.net.httpserver.HttpServer;
import com.talleno.app.facebook.api.io.NetworkManager;
import com.talleno.app.facebook.api.io.services.facebook.FaceBookAccess;
import com.talleno.app.facebook.api.io.services.facebook.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;

import server.StubServer;
import testing.Emulator;

/** The profile MIDlet when its sign-in fails, and the failures of sign-in and the Graph request. */
public class SignInFailureTest {

	/**
	 * Receives everything written to System.err once start replaces the stream; shared by all
	 * tests of the class.
	 */
	static final ByteArrayOutputStream err = new ByteArrayOutputStream();
	static String signIn;

	@BeforeClass
	public static void start() throws Exception {
		HttpServer server = StubServer.start(0, new File("stubs/server"));
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		signIn = base + "/dialog/oauth";
		// Binding port 0 and then closing the socket gives a port that nothing listens on, so a
		// connection there is normally refused with ConnectException.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("facebook.oauth", "http://127.0.0.1:" + closed.getLocalPort() + "/dialog/oauth");
		System.setProperty("facebook.graph", base + "/graph/");
		System.setErr(new PrintStream(err, true));
		Emulator.start(MainMIDlet.class.getName());
		// Waits only for the first form; each test awaits the sign-in outcome with drain.
		assertTrue(Emulator.waitFor(() -> Display.getInstance().getCurrent() != null));
	}

	/** Waits until the requests queued so far and then the UI thread's queue have run. */
	static void drain() throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// The outer task runs after every request queued before it, and the inner one after the UI
		// work those requests posted.
		NetworkManager.getInstance().addToQueue(() -> Display.getInstance().callSerially(() -> done.set(true)));
		assertTrue(Emulator.waitFor(done::get));
	}

	@Test
	public void unreachableSignInShowsFormWithoutButtonAndPrintsError() throws Exception {
		// Sign-in is queued at start, so draining first lets its failure reach the form and err.
		drain();
		Form form = Display.getInstance().getCurrent();
		assertEquals("FaceBook App", form.getTitle());
		// No children means the Profile button was never added.
		assertEquals(0, form.getComponentCount());
		assertTrue(err.toString().contains("java.net.ConnectException"));
	}

	@Test
	public void signInWithoutAppIdIsRefused() throws Exception {
		// Points sign-in back at the working server, so the refusal comes from its answer to the
		// empty app id rather than from a failed connection.
		System.setProperty("facebook.oauth", signIn);
		try {
			FaceBookAccess.getInstance().authenticate("", "http://a.b.c/", new String[] { "user_birthday" });
			fail("sign-in without an app id was not refused");
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Sign-in refused"));
		}
	}

	@Test
	public void unknownTokenLoadsNoUser() throws Exception {
		// No sign-in succeeded in this JVM, so the Graph service does not know the token.
		User user = new User();
		AtomicBoolean called = new AtomicBoolean();
		// drain waits for the queued Graph request and the UI work it posts, so a callback that
		// was going to run has run before the asserts.
		FaceBookAccess.getInstance().getUser("me", user, e -> called.set(true));
		drain();
		assertFalse(called.get());
		assertNull(user.getId());
	}
}
