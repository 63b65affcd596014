/*
 * Shows a user's first name, last name and birthday as labels on a vertical form titled Profile.
 * The Back command returns to whichever form was current when show was called. That form is
 * captured before super.show runs, because afterward the current form would be this one.
 */
package com.talleno.app.forms;

import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.layouts.BoxLayout;
import com.talleno.app.facebook.api.io.services.facebook.User;

public class ProfileForm extends Form {

	User user = null;
	/**
	 * This holds a reference to this same form, and Back sets it to null.
	 */
	Form form = null;
	public ProfileForm(User user) {
		this.user = user;
		form = this;
	}
	
	public void show() {
		// The form Back shows again.
		final Form previous = Display.getInstance().getCurrent();
    	super.show();
    	System.out.println("-> Showing profile...");
    	this.setTitle("Profile");
    	this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
    	// With a null user the form keeps only its title and Back command.
    	if (user != null) {
    		createProfile();
    	}
    	
    	Command backCmd = new Command("Back") {
             public void actionPerformed(ActionEvent evt) {
                System.out.println("Going Back To MainMidlet...");
                
                // The base action does nothing: the form from before is shown again, then the
                // self-reference is cleared.
                super.actionPerformed(evt);
                previous.showBack();
                form = null;
             }
         };
         
         this.setBackCommand(backCmd);
    }

    private void createProfile() {
        
        // String concatenation turns a null getter result into the text "null" rather than
        // failing.
        Label firstName = new Label("First Name: " + user.getFirst_name());
        Label lastName = new Label("Last Name: " + user.getLast_name());
        Label birthday = new Label("DOB: " + user.getBirthday());
        System.out.println("user if: " + user.getId());
        this.addComponent(firstName);
        this.addComponent(lastName);
        this.addComponent(birthday);

    }
}
