/*
 * The MIDlet entry point. On its first start it initializes LWUIT's Display, starts the
 * NetworkManager and queues run on the event thread. run builds the main form, asks FaceBookAccess
 * to authenticate and to fetch the "me" user, and adds the Profile button only from that fetch's
 * callback. Clicking the button opens a ProfileForm for the same User object. The static instance
 * field both exposes the MIDlet and marks that setup has already run.
 */
package com.talleno.app.midlet;

import com.sun.lwuit.Button;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.talleno.app.facebook.api.io.NetworkManager;
import com.talleno.app.facebook.api.io.services.facebook.FaceBookAccess;
import com.talleno.app.facebook.api.io.services.facebook.User;
import com.talleno.app.forms.ProfileForm;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet implements Runnable, ActionListener {

	User user = null;
	static final String PROFILE_BUTTON = "Profile";
	/**
	 * This is set on the first startApp and is returned by getInstance.
	 */
	static MainMIDlet instance;
	Form form = null;
	
	/**
	 * MIDP calls this again after a pause; the setup runs only the first time, so the screen shown
	 * at the pause stays.
	 */
	public void startApp() {
		if (instance == this) {
			return;
		}
		instance = this;
		Display.init(this);
		NetworkManager.getInstance().start();
		// run executes later on the LWUIT event thread, so form building happens there.
		Display.getInstance().callSerially(this);
	}
	
	public static MainMIDlet getInstance() {
	    return instance;
	}
	
	public void run() {
		form = new Form("FaceBook App");
		form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		final Button profileButton = new Button(PROFILE_BUTTON);
		profileButton.setName(PROFILE_BUTTON);
		profileButton.addActionListener(this);
		
		try {
			FaceBookAccess.getInstance()
			    .authenticate(
			    "YOUR_FACEBOOK_APP_ID",
			    "http://a.b.c/",
			    new String[]{
			        "user_photos", "friends_photos", "publish_stream", "read_stream",
			        "user_relationships", "user_birthday", "friends_birthday",
			        "friends_relationships", "read_mailbox", "user_events",
			        "friends_events", "user_about_me"
			    });
			
			// The same User object goes to getUser now and to ProfileForm on click, so the profile
			// shows whatever getUser places in it.
			user = new User();
		
			FaceBookAccess.getInstance().getUser("me", user, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("-> Getting users");
					form.addComponent(profileButton);
					form.repaint();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The form appears at once, and the button joins it only when the user callback runs and
		// repaints.
		form.show();
	}
	
	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	
	public void actionPerformed(final ActionEvent ae) {
        Object source = ae.getSource();
        if (source instanceof Button) {
            System.out.println("-> Button Clicked");
            // Consuming the event keeps later listeners from acting on the same click.
            ae.consume();
            onButtonClick((Button)source);
        }
    }
    
	private void onButtonClick(Button btn) {
        // The name set on the button at creation identifies it, so other buttons routed here are
        // ignored.
        if (btn.getName().equals(PROFILE_BUTTON)) {
        	System.out.println("-> Get Profile");
        	new ProfileForm(user).show();
        }
    }
}
