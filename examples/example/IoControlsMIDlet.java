/*
 * Builds a LWUIT screen on the event dispatch thread. startApp initialises the Display, starts the
 * shared network thread and queues run. run lays out a file tree above a web browser and loads the
 * page named by a system property.
 */
package example;

import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.layouts.BoxLayout;
import com.talleno.app.facebook.api.io.NetworkManager;
import com.talleno.app.facebook.api.io.ui.FileTree;
import com.talleno.app.facebook.api.io.ui.WebBrowser;

import javax.microedition.midlet.MIDlet;

/**
 * Example of the io library's two controls: a form with a FileTree over the device's file system
 * and a WebBrowser opened on the URL given by the system property example.url.
 */
public class IoControlsMIDlet extends MIDlet implements Runnable {

	public void startApp() {
		// Must come first: Display.getInstance and every form call depend on it.
		Display.init(this);
		// The browser's pages are fetched on the NetworkManager's thread.
		NetworkManager.getInstance().start();
		// The form is built later on the event dispatch thread, not inside startApp.
		Display.getInstance().callSerially(this);
	}

	public void run() {
		Form form = new Form("Files and Web");
		form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		form.addComponent(new FileTree());
		WebBrowser browser = new WebBrowser();
		form.addComponent(browser);
		form.show();
		String url = System.getProperty("example.url");
		// Without the property, the browser is shown with no page loaded.
		if (url != null) {
			browser.setPage(url);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
