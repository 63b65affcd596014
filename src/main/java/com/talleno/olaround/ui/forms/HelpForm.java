/*
 * Shows a fixed help screen of question-and-answer text. onCreate adds a bold heading and a plain
 * answer for each entry to a vertical BoxLayout, so the order of the calls is the order on screen.
 * No data is loaded and no buttons or commands are handled. The only navigation is onBack, which
 * returns to the form whose name was given to the constructor, and resume hides the midlet's two
 * category bars.
 */
package com.talleno.olaround.ui.forms;

import com.sun.lwuit.Button;
import com.sun.lwuit.Command;
import com.sun.lwuit.Font;
import com.sun.lwuit.layouts.BoxLayout;
import com.talleno.olaround.OlaroundMidlet;
import com.talleno.olaround.ui.components.CustomTextArea;
import com.talleno.olaround.ui.forms.base.BaseForm;

/**
 * Creates the help screen.
 */
public class HelpForm extends BaseForm {

    /**
     * This is the form name handed to navigateToForm on back; the constructor overwrites this
     * empty default with whatever it receives, null included.
     */
    private String navigateFrom = "";

    /**
     * Creates the Help Form
     */
    public HelpForm(OlaroundMidlet mainMidlet, String backForm) {
        // The title is fixed; only the back target varies between callers.
        super("ol help", mainMidlet);
        navigateFrom = backForm;

    }

    public void onCreate() {

        // The background is a solid color rather than an image, unlike FeedbackForm.
        getStyle().setBgColor(0xf0ebe6);
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        // Each createHeading is followed by exactly one createDetailTextArea, so adding or
        // reordering an entry means moving both calls as a pair.
        createHeading("What is Stampway?");
        createDetailTextArea("Stampway is a Pakistani location-based loyalty application that works on iPhones and Android- powered smartphones. It helps you find your favorite nearby location, browse their full menu/ services, get instant deals and avail exclusive offers.");
        createHeading("How does the app work?");
        createDetailTextArea("i. Install the app \u2013 free download. \nii. Find your favorite location and check out what we're offering. \niii. Walk in and scan the Stampway QR Code to claim your Punch. \niv. Redeem the Punches to claim the Kicks (Rewards).");
        createHeading("Does this app work with all cell phones?");
        createDetailTextArea("Stampway works well on Android devices and iOS version 4.3+");
        createHeading("Why should I install/use this app? How do I benefit from your app?");
        createDetailTextArea("It will help you find great deals and offerings at your favorite brands. We ensure your experience is personalized and focused on helping you reap amazing rewards.");
        createHeading("How can I get this app on my phone?");
        createDetailTextArea("You can download it from: stampway.example/app");
        createHeading("What's the difference between 'Punch' and a 'Check-in'?");
        createDetailTextArea("Punch is when you scan Punch Card at any Stampway powered venue. Check-in is a social activity that you do using Stampway app to tell your friends that you are at a particular venue.");
        createHeading("What is Stampway Punch Card?");
        createDetailTextArea("The Punch Card has a special QR code that helps you earn a Punch.");
        createHeading("Why should I Punch?");
        createDetailTextArea("You can unlock rewards (Kicks) only through Punches.");
        createHeading("How do I scan the QR code?");
        createDetailTextArea("When you visit an Stampway powered venue, request the staff for Stampway QR code. Scanning will require barcode scanner that is inbuilt in the application.");
        createHeading("Is it necessary to scan the QR code to get a punch?");
        createDetailTextArea("Yes.");
        createHeading("What are Kicks?");
        createDetailTextArea("Kicks are rewards that you can earn after you have collected a certain amount of Punches.");
        createHeading("How many Punches do I need to unlock Kicks?");
        createDetailTextArea("Visit your favorite venue's page in the app to find out how many punches you require to avail the best rewards.");
        createHeading("How do I claim my kicks?");
        // The escaped quotes put literal double quotes into the displayed answer.
        createDetailTextArea("Tap on the \"Kicks\" on brand page in the app. You will see the list of all the available Kicks. Tap on any kick and you will get a pop-up notification. Show your mobile screen to the cashier to claim a punch or a kick. Please note that you need to have certain Punches to avail a Kick.");
        createHeading("Do I have to avail the unlocked Kick on spot or can I save it for later?");
        createDetailTextArea("You can claim a kick right after it has been unlocked or you can save it for later redemption.");
        createHeading("Do I need to be connected to internet every time I Punch?");
        createDetailTextArea("Yes, you have to be connected to the internet to use Stampway app and to Punch.");
        createHeading("Can I Punch at my favorite venue more than once in a day?");
        createDetailTextArea("Yes, you can! But there is a little \"time gap limit\" between two punches at a venue.");
        createHeading("Can I punch at multiple places in a day?");
        createDetailTextArea("Yes, you can Punch at as many Stampway powered venues as you want.");
        createHeading("Can I use it from anywhere in Pakistan?");
        createDetailTextArea("As of now, Stampway has powered their venues in Karachi, Lahore, and Islamabad. Even if you are from any other city you can still Punch whenever you make a visit to these cities");
        createHeading("Can Stampway be used for home deliveries or online orders as well?");
        createDetailTextArea("No, not yet.");
        createHeading("If I punch at an Stampway powered venue, will everyone know where I am?");
        createDetailTextArea("Only people connected with you on Stampway can see your activities in the app. Yes, you can post your Punch and Check-in activity to Facebook but that's totally up to you. If you don't want to publish your activities on Facebook, you can easily change that from within the app or Facebook privacy settings. Visit our Privacy Policy if you have other concerns.");
        createHeading("Can I get my friends' updates using Stampway?");
        createDetailTextArea("Yes, Stampway will keep you posted on the check-ins, Punches and Kicks by your friends.");
        createHeading("Is my profile public?");
        createDetailTextArea("No, your profile is not public.");
        createHeading("How many people can Punch on one bill?");
        createDetailTextArea("Only one person is allowed to Punch per bill.");
        createHeading("How can I sign-up as a brand?");
        createDetailTextArea("Please sign up at http://www.stampway.example/brandsignup.html");



    }

    /**
     * {@inheritDoc}
     */
    public void onResume() {
        // Both category bars are hidden while help is shown, as in FeedbackForm.
        mainMidlet.showMainCategoryBar(false);
        mainMidlet.showVenueDetailCategoryBar(false);
    }

    /**
     * {@inheritDoc}
     */
    public void onPause() {
    }

    /**
     * {@inheritDoc}
     */
    public void onButtonClick(Button btnClicked) {
    }

    /**
     * No commands are added on this form.
     */
    public void addCommands() {
    }

    /**
     * check command that is clicked and performs specified action on this
     * command click event.
     */
    public void onCommandClick(Command cmd) {
    }

    /**
     * Nothing is loaded; the text is fixed in onCreate.
     */
    public void loadData(boolean refresh) {
    }

    /**
     * Builds the answer text in black, plain small system font, and appends it after whatever was
     * added before it.
     */
    private void createDetailTextArea(String text) {

        CustomTextArea detailTextArea = new CustomTextArea(text, true);
        detailTextArea.setCustomTextColor(0x000000);
        detailTextArea.setCustomFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        detailTextArea.setCustomMargin(3, 0, 10, 3);
        addComponent(detailTextArea);
    }

    /**
     * Headings use the same color and size as answers but in bold; the value 10 goes in the first
     * margin slot here, where answers put it in the third.
     */
    private void createHeading(String text) {

        CustomTextArea headingTextArea = new CustomTextArea(text, true);
        headingTextArea.setCustomTextColor(0x000000);
        headingTextArea.setCustomFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        headingTextArea.setCustomMargin(10, 0, 3, 3);
        addComponent(headingTextArea);
    }

    public void onBack() {
        
        // This only writes the target name to standard output before navigating; it does not
        // change where back leads.
        System.out.println("navigateFrom: " + navigateFrom);
        mainMidlet.navigateToForm(this, navigateFrom, true);
    }
}
