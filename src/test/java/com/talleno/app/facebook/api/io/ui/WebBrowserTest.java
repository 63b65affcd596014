/*
 * Serves one HTML page from a loopback HttpServer and passes its URL to the example MIDlet in
 * example.url. It waits for the WebBrowser to show the page's text with the tags stripped and
 * &amp; turned into &. It then loads a path the server has no context for, and then a string that
 * is not a URL, and checks that each shows a failure message naming that address.
 */
package com.talleno.app.facebook.api.io.ui;

import static org.junit.Assert.assertTrue;

import com.sun.lwuit.Display;
import com.sun.lwuit.TextArea;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

import testing.Emulator;

/** The example MIDlet's WebBrowser loads a page from a loopback server, and shows a failing URL's failure. */
public class WebBrowserTest {

	@Test
	public void showsPageTextThenFailure() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/page", exchange -> {
			byte[] page = "<html><body><h1>Hello</h1><p>from the loopback &amp; server</p></body></html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		// The port is read from the bound address because 0 was requested.
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("example.url", base + "/page");
		Emulator.start("example.IoControlsMIDlet");

		assertTrue(Emulator.waitFor(() -> FileTreeTest.shown(WebBrowser.class) != null && text(FileTreeTest.shown(WebBrowser.class)).equals("Hello\nfrom the loopback & server")));

		WebBrowser browser = FileTreeTest.shown(WebBrowser.class);
		// setPage goes through callSerially so that it runs on the LWUIT thread; /missing matches
		// no context, so the server answers 404.
		Display.getInstance().callSerially(() -> browser.setPage(base + "/missing"));
		assertTrue(Emulator.waitFor(() -> text(browser).equals("Could not load " + base + "/missing")));
		Display.getInstance().callSerially(() -> browser.setPage("nowhere"));
		assertTrue(Emulator.waitFor(() -> text(browser).equals("Could not load nowhere")));
		server.stop(0);
	}

	private static String text(WebBrowser browser) {
		// Returns an empty string while the browser has no child yet, so the polled condition
		// cannot throw.
		return browser.getComponentCount() > 0 ? ((TextArea) browser.getComponentAt(0)).getText() : "";
	}
}
