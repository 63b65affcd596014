/*
 * Starts OlaroundMidlet and waits first for a Splash form, then for the home form titled ol me.
 */
package com.talleno.olaround;

import static org.junit.Assert.assertTrue;

import com.talleno.olaround.ui.forms.Splash;

import org.junit.Test;

import testing.Emulator;

public class OlaroundStartTest {

	@Test
	public void showsTheSplashThenTheHomeForm() throws Exception {
		Emulator.start(OlaroundMidlet.class.getName());
		assertTrue(Emulator.waitFor(new Emulator.Condition() {
			public boolean holds() {
				return Screens.current() instanceof Splash;
			}
		}));
		Screens.waitForForm("ol me");
	}
}
