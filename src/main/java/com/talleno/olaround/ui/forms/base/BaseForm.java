/*
 * Gives every form the same wiring. The constructor adds a Back command and registers the form as
 * its own command listener. actionPerformed routes an event to onButtonClick or onCommandClick by
 * the type of its source. The style helpers set text colour, font and top margin.
 */
package com.talleno.olaround.ui.forms.base;

import com.sun.lwuit.Button;
import com.sun.lwuit.Command;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Font;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.talleno.olaround.OlaroundMidlet;

/**
 * Base of the app's forms: a Back command that calls onBack, clicks passed on to onButtonClick or
 * onCommandClick, a validation popup and the input styles.
 */
public abstract class BaseForm extends Form implements INavigationForm, IClickListener, ActionListener {

    protected OlaroundMidlet mainMidlet;
    private Command backCommand = new Command("Back") {
        public void actionPerformed(ActionEvent evt) {
            // Consumed so the form's command listener does not also handle Back; the press only
            // runs onBack.
            evt.consume();
            onBack();
        }
    };

    public BaseForm(String title, OlaroundMidlet mainMidlet) {
        super(title);
        this.mainMidlet = mainMidlet;
        addCommand(backCommand);
        // Also making it the back command maps the device back key to it.
        setBackCommand(backCommand);
        addCommandListener(this);
    }

    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        // Sources that are neither a Button nor a Command are ignored.
        if (source instanceof Button) {
            onButtonClick((Button) source);
        } else if (source instanceof Command) {
            onCommandClick((Command) source);
        }
    }

    /**
     * A popup with the message and an OK button.
     */
    public void validationPopUp(String message) {
        // Dialog.show blocks until OK is pressed, so callers resume after the popup closes.
        Dialog.show("", message, "OK", null);
    }

    /**
     * Black text in the small system font, margin pixels above the field.
     */
    public void setTextFieldStyle(TextField field, int margin) {
        // TextField is a TextArea, so both share one style.
        setTextAreaStyle(field, margin);
    }

    public void setTextAreaStyle(TextArea area, int margin) {
        // Colour 0 is black.
        area.getStyle().setFgColor(0);
        area.getStyle().setFont(Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        area.getStyle().setMargin(margin, 0, 0, 0);
    }

    public abstract void loadData(boolean refresh);

    public abstract void onBack();

    public abstract void addCommands();
}
