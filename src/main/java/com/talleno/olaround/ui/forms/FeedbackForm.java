/*
 * Builds a feedback screen of four labelled inputs stacked above a Submit button. When the button
 * is clicked, it checks the input in a fixed order and sends it as one form-encoded string through
 * DataModel.sendFeedback. onCreate creates the fields that onButtonClick later reads, so it must
 * run before any click. A failed check shows a popup and keeps the entered text; a true result
 * from sendFeedback asks the midlet to destroy the form. Resume hides the midlet's two category
 * bars, and back calls showOlMeForm.
 */
package com.talleno.olaround.ui.forms;

import com.nokia.maps.common.ApplicationContext;
import com.sun.lwuit.Button;
import com.sun.lwuit.Command;
import com.sun.lwuit.Container;
import com.sun.lwuit.Font;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.layouts.BoxLayout;
import com.talleno.olaround.OlaroundMidlet;
import com.talleno.olaround.helpers.ImageHelper;
import com.talleno.olaround.helpers.StringUtils;
import com.talleno.olaround.model.DataModel;
import com.talleno.olaround.ui.components.CustomImageButton;
import com.talleno.olaround.ui.forms.base.BaseForm;

/**
 * Feedback screen: name, email, subject and message fields plus one Submit button. Input that
 * passes validation is sent through DataModel.sendFeedback.
 */
public class FeedbackForm extends BaseForm {

    /**
     * current is kept only to be handed to DataModel.sendFeedback on submit.
     */
    public FeedbackForm(String title, OlaroundMidlet mainMidlet, BaseForm current) {
        super(title, mainMidlet);
        this.current = current;
    }
    BaseForm current;

    /**
     * LWUIT on create method
     */
    public void onCreate() {

        setScrollable(false);
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        // A null result is checked below; in that case the form keeps its default background.
        Image bgImage = ImageHelper.getImageFromResources("background.png");
        if (bgImage != null) {
            getStyle().setBgImage(bgImage);
            // scaled background image
            getStyle().setBackgroundType((byte) 1);
            // Only the local reference is dropped; the style still holds the image.
            bgImage = null;
        }

        // The fields are added before the button, so in the vertical BoxLayout the Submit button
        // sits under the message area.
        creatInputArea();
        addComponent(createSendButton("blue_button_normal.png", "blue_button_selected.png", "Submit"));
    }
    /**
     * These are set by creatInputArea and read by onButtonClick; they are null until onCreate has
     * run.
     */
    private TextField userName;
    private TextField email;
    private TextField subject;
    private TextArea body;

    private void creatInputArea() {
        Container conInput = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        // The margin arguments are top, bottom, left, right, so this indents the block 3 pixels on
        // each side with no vertical gap.
        conInput.getStyle().setMargin(0, 0, 3, 3);

        userName = new TextField();
        // setMaxSize caps the character count: 18 for the name, 32 for email, 64 for subject and
        // 300 for the message.
        userName.setMaxSize(18);

        email = new TextField();
        email.setMaxSize(32);
        // This sets the input constraint only; the address shape is checked separately in
        // onButtonClick.
        email.setConstraint(TextArea.EMAILADDR);

        subject = new TextField();
        subject.setMaxSize(64);

        // The text area has three rows by two columns.
        body = new TextArea(3, 2);
        body.setMaxSize(300);

        setTextFieldStyle(userName, 0);
        setTextFieldStyle(email, 0);
        setTextFieldStyle(subject, 0);

        setTextAreaStyle(body, 0);

        // Each label is black (color 0) in the medium system font with a 1 pixel top margin, and
        // is added directly above its field below.
        Label lblName = new Label("name");
        lblName.getStyle().setFgColor(0);
        lblName.getStyle().setFont(Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        lblName.getStyle().setMargin(1, 0, 0, 0);

        Label lblEmail = new Label("email");
        lblEmail.getStyle().setFgColor(0);
        lblEmail.getStyle().setFont(Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        lblEmail.getStyle().setMargin(1, 0, 0, 0);

        Label lblSubject = new Label("subject");
        lblSubject.getStyle().setFgColor(0);
        lblSubject.getStyle().setFont(Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        lblSubject.getStyle().setMargin(1, 0, 0, 0);

        Label lblComments = new Label("message");
        lblComments.getStyle().setFgColor(0);
        lblComments.getStyle().setFont(Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        lblComments.getStyle().setMargin(1, 0, 0, 0);

        conInput.addComponent(lblName);
        conInput.addComponent(userName);
        conInput.addComponent(lblEmail);
        conInput.addComponent(email);
        conInput.addComponent(lblSubject);
        conInput.addComponent(subject);
        conInput.addComponent(lblComments);
        conInput.addComponent(body);
        addComponent(conInput);

    }

    /**
     * Returns a horizontal container holding one 170 by 35 image button with white small text in
     * both normal and pressed styles; with 34 pixel left and right margins it spans 238 pixels in
     * all.
     */
    private Container createSendButton(String imageName, String selectedImagename, String buttonName) {
        Container buttonContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));

        CustomImageButton button = new CustomImageButton(imageName, selectedImagename, buttonName);
        button.setText(buttonName);
        button.setPreferredH(35);
        button.setPreferredW(170);
        // The form itself is registered as the button's listener.
        button.addActionListener(this);
        button.getStyle().setFgColor(0xffffff);
        button.getStyle().setFont(Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        button.getPressedStyle().setFgColor(0xffffff);
        button.getPressedStyle().setFont(Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        buttonContainer.getStyle().setMargin(7, 0, 34, 34);
        buttonContainer.addComponent(button);
        button = null;
        return buttonContainer;
    }
    /**
     * Guards against submitting the feedback twice at once.
     */
    boolean isSubmit = false;

    /**
     * on button click listeners.
     */
    public void onButtonClick(Button btn) {
        // While a send is in progress, a click is dropped without any popup.
        if (!isSubmit) {
            // The checks run in order: name, empty email, email shape, subject, message. Only the
            // first failure shows a popup; an email of "abc" is non-empty but lacks "@", so the
            // last else fires and subject and message are never checked.
            if (userName.getText().equals("")) {
                validationPopUp("please provide valid name.");
            } else if (email.getText().equals("")) {
                validationPopUp("please provide valid email.");
            } else if (StringUtils.isContains(email.getText(), "@") && StringUtils.isContains(email.getText(), ".")) {
                if (subject.getText().equals("")) {
                    validationPopUp("please provide valid subject.");
                } else if (body.getText().equals("")) {
                    validationPopUp("please provide valid message.");
                } else {
                    // Values are URL-encoded, so an '&' or '=' in them stays in its field.
                    String msgBody = new String();
                    msgBody += "name=";
                    msgBody += ApplicationContext.Session.URLEncode(userName.getText().trim());
                    msgBody += "&email=";
                    msgBody += ApplicationContext.Session.URLEncode(email.getText().trim());
                    msgBody += "&subject=";
                    msgBody += ApplicationContext.Session.URLEncode(subject.getText().trim());
                    msgBody += "&message=";
                    msgBody += ApplicationContext.Session.URLEncode(body.getText().trim());
                    // Raised while sendFeedback runs so a repeat click is ignored, then cleared
                    // whether or not it succeeded.
                    isSubmit = true;
                    // The form and current are passed along with the body; only the boolean result
                    // decides whether the form closes.
                    if (DataModel.sendFeedback(msgBody, this, current)) {
                        // The form is destroyed only when sendFeedback returns true; on false it
                        // stays open with the entered text.
                        mainMidlet.destoryFeedbackForm();
                    }
                    isSubmit = false;
                }
            } else {
                validationPopUp("Please provide valid email address.");
            }
        }
    }

    /**
     * Nothing is loaded; all content is built in onCreate.
     */
    public void loadData(boolean refresh) {
    }

    /**
     * on resume listener
     */
    public void onResume() {
        mainMidlet.showMainCategoryBar(false);
        mainMidlet.showVenueDetailCategoryBar(false);
    }

    /**
     * on pause listener
     */
    public void onPause() {
    }

    /**
     * on back listener
     */
    public void onBack() {
        // Back goes to the form shown by showOlMeForm, not to the stored current form.
        mainMidlet.showOlMeForm(this,true);
    }

    /**
     * LWUIT command Click listener
     */
    public void onCommandClick(Command cmd) {
    }

    /**
     * LWUIT add commands listener
     */
    public void addCommands() {
    }
}
