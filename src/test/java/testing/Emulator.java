/*
 * start builds MicroEmulator's Headless command line: in-memory record stores, MIDlet classes from
 * the system class loader, any extra options, then the MIDlet class last. waitFor polls a
 * condition every 50 ms and gives up after ten seconds.
 */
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

	/** options: more MicroEmulator options, e.g. "--impl", "org.microemu.cldc.file.FileSystem" */
	public static void start(String midletClass, String... options) {
		// The system class loader lets the test and the MIDlet share classes and statics such as
		// TestMapMIDlet.canvas; memory record stores keep nothing between runs.
		String[] args = { "--rms", "memory", "--appclassloader", "system" };
		String[] all = new String[args.length + options.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		System.arraycopy(options, 0, all, args.length, options.length);
		all[all.length - 1] = midletClass;
		Headless.main(all);
	}

	/** Waits up to ten seconds for the condition; false when it never held. */
	public static boolean waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// An exception from the condition is not caught; it ends the wait and fails the test.
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}
}
