/*
 * Submits the feedback form through the HTTP proxy properties twice. First the proxy port is one
 * just closed, so submitting shows an unable-to-reach popup and leaves the same form with its four
 * fields as typed. Then the proxy port is switched to a StubServer writing into a temporary
 * folder, and the same form is submitted again. The app returns home, and feedback.txt must hold
 * the four fields in order.
 */
package com.talleno.olaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.StubServer;

public class FeedbackTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sendsTheFeedbackToTheServerAndReturnsHome() throws Exception {
		// first a proxy port that nothing listens on: the server is unreachable
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		Screens.startHome();
		Screens.openFromHome(1);
		Screens.waitForForm("ol feedback");
		// Going back and reopening first checks that the form can be opened again from home.
		Screens.back();
		Screens.waitForForm("ol me");
		Screens.openFromHome(1);
		Form feedback = Screens.waitForForm("ol feedback");
		TextArea[] fields = Screens.feedbackFields(feedback);
		// Includes an ampersand, an @ and an = so that the saved file shows they arrive unchanged.
		String[] texts = { "Ann & Bo", "ann@example.org", "a=b", "Nice app" };
		for (int i = 0; i < 4; i++) {
			fields[i].setText(texts[i]);
		}
		Screens.submit(feedback);
		assertTrue(Screens.closePopup().startsWith("unable to reach the server"));
		// assertSame shows the failure keeps the same form instance rather than opening a new one.
		assertSame(feedback, Screens.waitForForm("ol feedback"));
		for (int i = 0; i < 4; i++) {
			assertEquals(texts[i], fields[i].getText());
		}

		File data = folder.getRoot();
		// The proxy properties are read when each connection is made, so switching the port here
		// sends the retry to the working server.
		System.setProperty("http.proxyPort", "" + StubServer.start(0, data).getAddress().getPort());
		Screens.submit(feedback);
		Screens.waitForForm("ol me");
		assertEquals("name: Ann & Bo\nemail: ann@example.org\nsubject: a=b\nmessage: Nice app\n\n",
				new String(Files.readAllBytes(new File(data, "feedback.txt").toPath()), "UTF-8"));
	}
}
