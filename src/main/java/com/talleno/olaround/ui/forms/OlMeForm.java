/*
 * Home form. onCreate lays out a horizontal bar with help and feedback buttons, whose clicks reach
 * onButtonClick through BaseForm's actionPerformed. Help opens a new form each time, and feedback
 * goes to the midlet's kept feedback form. On resume the form asks the midlet to show its bar,
 * which calls back into showCategoryBar.
 */
package com.talleno.olaround.ui.forms;

import com.sun.lwuit.Button;
import com.sun.lwuit.Command;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BoxLayout;
import com.talleno.olaround.OlaroundMidlet;
import com.talleno.olaround.ui.forms.base.BaseForm;

/**
 * The home form: its category bar opens Help and Feedback.
 */
public class OlMeForm extends BaseForm {

    public static final String NAME = "ol me";
    private Container categoryBar;
    private Button helpButton;
    private Button feedbackButton;

    public OlMeForm(OlaroundMidlet mainMidlet) {
        super(NAME, mainMidlet);
    }

    public void onCreate() {
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        categoryBar = new Container(new BoxLayout(BoxLayout.X_AXIS));
        helpButton = new Button("help");
        helpButton.addActionListener(this);
        feedbackButton = new Button("feedback");
        feedbackButton.addActionListener(this);
        categoryBar.addComponent(helpButton);
        categoryBar.addComponent(feedbackButton);
        addComponent(categoryBar);
    }

    /**
     * Shows or hides the row of buttons.
     */
    public void showCategoryBar(boolean show) {
        // Removed first so the bar is never added twice; when shown again it moves to the end of
        // the form.
        removeComponent(categoryBar);
        if (show) {
            addComponent(categoryBar);
        }
    }

    public void onButtonClick(Button btn) {
        if (btn == helpButton) {
            // A new HelpForm is built on every click and gets the home form's title.
            mainMidlet.showNewForm(this, new HelpForm(mainMidlet, getTitle()));
        } else {
            // Any button other than help, that is the feedback button, lands here.
            mainMidlet.showFeedbackForm(this);
        }
    }

    public void onResume() {
        mainMidlet.showMainCategoryBar(true);
        mainMidlet.showVenueDetailCategoryBar(false);
    }

    public void onPause() {
    }

    /**
     * The home form has no form to go back to.
     */
    public void onBack() {
    }

    public void onCommandClick(Command cmd) {
    }

    public void loadData(boolean refresh) {
    }

    public void addCommands() {
    }
}
