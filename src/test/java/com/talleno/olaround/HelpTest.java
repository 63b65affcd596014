/*
 * Opens help from the home form, checks the component count and the first and last
 * question-and-answer pairs, then goes back home.
 */
package com.talleno.olaround;

import static org.junit.Assert.assertEquals;

import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;

import org.junit.Test;

public class HelpTest {

	@Test
	public void showsTheQuestionsAndAnswersInOrderAndGoesBack() throws Exception {
		Screens.startHome();
		Screens.openFromHome(0);
		Form help = Screens.waitForForm("ol help");
		// In the checked entries, questions sit at even indexes and answers at odd ones, e.g. 46
		// and 47 for the last pair.
		assertEquals(48, help.getComponentCount());
		assertEquals("What is Stampway?", ((TextArea) help.getComponentAt(0)).getText());
		assertEquals("Stampway works well on Android devices and iOS version 4.3+", ((TextArea) help.getComponentAt(5)).getText());
		assertEquals("How can I sign-up as a brand?", ((TextArea) help.getComponentAt(46)).getText());
		assertEquals("Please sign up at http://www.stampway.example/brandsignup.html", ((TextArea) help.getComponentAt(47)).getText());
		Screens.back();
		Screens.waitForForm("ol me");
	}
}
