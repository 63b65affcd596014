package testing;

import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator's headless mode inside the test's JVM (one MIDlet per JVM:
 * surefire gives each test class its own), and waits for what it shows.
 */
public class Emulator {

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void start(String midletClass) {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", midletClass });
	}

	/** Waits up to ten seconds for the condition; false when it never held. */
	public static boolean waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}
}
