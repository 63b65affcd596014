/*
 * Lays out folders and files under a temporary home directory, points user.home at it and starts
 * the example MIDlet with MicroEmulator's JSR-75 file implementation. Its FileTree therefore lists
 * c and e as roots. The test presses the c node and waits for the tree to hold five nodes, c's
 * entries added alongside c and e. shown is also used by WebBrowserTest to find a component on the
 * current LWUIT form.
 */
package com.talleno.app.facebook.api.io.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.lwuit.Button;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import testing.Emulator;

/**
 * The example MIDlet's FileTree lists MicroEmulator's JSR-75 roots (the folders in
 * user.home/.microemulator/filesystem) and opens a directory.
 */
public class FileTreeTest {

	@Test
	public void listsRootsAndOpensDirectory() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		File fs = new File(home, ".microemulator/filesystem");
		new File(fs, "c/docs").mkdirs();
		new File(fs, "c/photos").mkdirs();
		new File(fs, "e").mkdirs();
		Files.write(new File(fs, "c/readme.txt").toPath(), "hi".getBytes());
		Files.write(new File(fs, "c/photos/cat.jpg").toPath(), "jpg".getBytes());
		// Set before Emulator.start so that the file implementation reads this temporary tree
		// instead of the real home.
		System.setProperty("user.home", home.getPath());
		Emulator.start("example.IoControlsMIDlet", "--impl", "org.microemu.cldc.file.FileSystem");

		assertTrue(Emulator.waitFor(() -> shown(FileTree.class) != null));
		FileTree tree = shown(FileTree.class);
		// Compared after sorting, so the test does not depend on the order in which roots are
		// listed.
		assertEquals(Arrays.asList("c/", "e/"), sorted(nodes(tree)));

		((Button) tree.getComponentAt(nodes(tree).indexOf("c/"))).released();
		// Five nodes are c/ and e/ plus c's docs/, photos/ and readme.txt; cat.jpg stays out
		// because photos/ is never opened.
		assertTrue(Emulator.waitFor(() -> tree.getComponentCount() == 5));
		assertEquals(Arrays.asList("c/", "c/docs/", "c/photos/", "c/readme.txt", "e/"), sorted(nodes(tree)));
	}

	/** The first component of the type on the current form; null when there is none. */
	static <T> T shown(Class<T> type) {
		Form form = Display.getInstance().getCurrent();
		// form is null before the first form is shown; only direct children are searched, not
		// nested containers.
		for (int i = 0; form != null && i < form.getComponentCount(); i++) {
			if (type.isInstance(form.getComponentAt(i))) {
				return type.cast(form.getComponentAt(i));
			}
		}
		return null;
	}

	private static List<String> nodes(FileTree tree) {
		List<String> nodes = new ArrayList<String>();
		for (int i = 0; i < tree.getComponentCount(); i++) {
			// Every child of the tree is cast to Button; any other component type would throw
			// ClassCastException.
			nodes.add(((Button) tree.getComponentAt(i)).getText());
		}
		return nodes;
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}
}
