/*
 * Submits the feedback form five times, filling one more field before each click. Each missing or
 * malformed field must produce its own popup, in order: name, email, email format, subject,
 * message. The StubServer writes into a temporary folder, and the absent feedback.txt at the end
 * shows that no submission got through.
 */
package com.talleno.olaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.StubServer;

public class FeedbackValidationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachEmptyFieldOrBadEmailShowsItsPopupAndSendsNothing() throws Exception {
		File data = folder.getRoot();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + StubServer.start(0, data).getAddress().getPort());
		Screens.startHome();
		Screens.openFromHome(1);
		Form feedback = Screens.waitForForm("ol feedback");
		TextArea[] fields = Screens.feedbackFields(feedback);
		// field to fill before the click (-1: none), its text, the popup that follows
		Object[][] steps = {
			{ -1, null, "please provide valid name." },
			{ 0, "Ann", "please provide valid email." },
			{ 1, "ann.example.org", "Please provide valid email address." },
			{ 1, "ann@example.org", "please provide valid subject." },
			{ 2, "Hello", "please provide valid message." },
		};
		for (Object[] step : steps) {
			// -1 marks the first step, which submits with every field still empty.
			if ((Integer) step[0] >= 0) {
				fields[(Integer) step[0]].setText((String) step[1]);
			}
			Screens.submit(feedback);
			assertEquals(step[2], Screens.closePopup());
			// The popup must be closed and the form shown again before the next step fills a
			// field.
			Screens.waitForForm("ol feedback");
		}
		assertFalse(new File(data, "feedback.txt").exists());
	}
}
