/*
 * Runs the app's form navigation. startApp shows the splash and starts a thread that waits
 * SPLASH_TIME, then builds the home form on the UI thread. Every switch goes through showForm,
 * which pauses the form being left, shows the new one forwards or backwards, then resumes it. The
 * home form is built once and kept. The feedback form is kept until destoryFeedbackForm clears it,
 * and showNewForm builds its forms anew each time.
 */
package com.talleno.olaround;

import com.sun.lwuit.Display;
import com.talleno.olaround.ui.forms.FeedbackForm;
import com.talleno.olaround.ui.forms.OlMeForm;
import com.talleno.olaround.ui.forms.Splash;
import com.talleno.olaround.ui.forms.base.BaseForm;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the splash, then the home form "ol me", and moves between the forms: creating a form calls
 * its onCreate once and addCommands, showing it calls onResume, leaving it calls onPause.
 */
public class OlaroundMidlet extends MIDlet implements Runnable {

    /**
     * How long the splash stays on screen, in milliseconds.
     */
    static final int SPLASH_TIME = 2000;
    /**
     * Set on the UI thread after the splash; showMainCategoryBar and showOlMeForm need it set
     * first.
     */
    private OlMeForm olMeForm;
    /**
     * Null until first shown and again after destoryFeedbackForm, so the next visit builds a fresh
     * form.
     */
    private FeedbackForm feedbackForm;

    public void startApp() {
        Display.init(this);
        new Splash().show();
        // The wait runs on its own thread so startApp returns and the splash can paint.
        new Thread(this).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Waits out the splash, then shows the home form.
     */
    public void run() {
        try {
            Thread.sleep(SPLASH_TIME);
        } catch (InterruptedException e) {
        }
        // Forms are built and shown on the LWUIT event thread through callSerially.
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                olMeForm = (OlMeForm) createForm(new OlMeForm(OlaroundMidlet.this));
                showOlMeForm(null, false);
            }
        });
    }

    private BaseForm createForm(BaseForm form) {
        form.onCreate();
        form.addCommands();
        return form;
    }

    /**
     * Leaves from (null at the start) and shows to; back plays the backward transition.
     */
    public void showForm(BaseForm from, BaseForm to, boolean back) {
        if (from != null) {
            from.onPause();
        }
        if (back) {
            to.showBack();
        } else {
            to.show();
        }
        // onResume comes after show, so it acts on a form already on screen; the home form's
        // onResume re-adds its category bar this way.
        to.onResume();
    }

    /**
     * Creates the form, then shows it.
     */
    public void showNewForm(BaseForm from, BaseForm form) {
        showForm(from, createForm(form), false);
    }

    public void showOlMeForm(BaseForm from, boolean back) {
        showForm(from, olMeForm, back);
    }

    /**
     * The feedback form keeps its text until a feedback was sent.
     */
    public void showFeedbackForm(BaseForm from) {
        if (feedbackForm == null) {
            // The from form is given only at creation, so later visits from another form reuse the
            // form built with the first one.
            feedbackForm = (FeedbackForm) createForm(new FeedbackForm("ol feedback", this, from));
        }
        showForm(from, feedbackForm, false);
    }

    /**
     * Shows the form of the given name; the home form is the only one that is named.
     */
    public void navigateToForm(BaseForm from, String formName, boolean back) {
        if (OlMeForm.NAME.equals(formName)) {
            showOlMeForm(from, back);
        }
    }

    /**
     * Called once a feedback was sent: drops the feedback form and returns home.
     */
    public void destoryFeedbackForm() {
        BaseForm from = feedbackForm;
        // Cleared before the switch; onPause still runs on the old form, which is then dropped.
        feedbackForm = null;
        showOlMeForm(from, true);
    }

    /**
     * The main category bar is the home form's row of buttons.
     */
    public void showMainCategoryBar(boolean show) {
        olMeForm.showCategoryBar(show);
    }

    /**
     * No form of this app has a venue detail bar.
     */
    public void showVenueDetailCategoryBar(boolean show) {
    }
}
