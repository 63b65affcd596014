/*
 * Runs a QR scanner midlet. startApp builds an LWUIT form with a live camera preview and a capture
 * button. Each press, or the fire key on CameraCanvas, calls capture, which starts a DecodeThread.
 * That thread takes a snapshot through getVideoControl, calls closeCamera, and passes its text to
 * showResult. The player and videoControl fields are shared state: startApp sets them, and
 * destroyApp or a failed setup clears them.
 */
package com.talleno.qr;

import com.sun.lwuit.Button;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.VideoComponent;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMidlet extends MIDlet {

    /** This midlet */
    public MainMidlet mainMidlet;
    /** Display */
    private Display display;
    /** VideoControl represents video images controls */
    private VideoControl videoControl;
    /** Player controls media */
    private Player player;
    /** Selected capture profile */
    private int captureProfile = 1;

    public MainMidlet() {
        // Keeps this instance in a field; capture hands it to each DecodeThread as the parent.
        mainMidlet = this;
    }

    protected void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {

        // Only a created player needs teardown; videoControl is dropped first, so getVideoControl
        // returns null from here on.
        if (player != null) {
            videoControl = null;

            // A failed stop is only logged, so deallocate and close still run and release the
            // camera.
            try {
                player.stop();
            } catch (Exception pe) {
                handleException(pe);
            }
            player.deallocate();
            player.close();
            player = null;
        }
    }

    protected void pauseApp() {}

    protected void startApp()
            throws MIDletStateChangeException {
        // A resume after a pause keeps the camera and the screen set up the first time.
        if (player != null) {
            return;
        }
        // LWUIT must be bound to this midlet before any Form or component is created.
        Display.init(this);
        Form form = new Form();
        Label instuction = new Label("QR code scane related instruction");
        Button captureButton = new Button("capture");
        try {
            VideoComponent video = VideoComponent.createVideoPeer("capture://image");
            player = (Player) video.getNativePeer();
            /** Realize the player */
            player.realize();

            /** Grab the video control */
            videoControl = (VideoControl) player.getControl("VideoControl");
            // The preview sits inside the form rather than full screen, sized 220 by 200 with 20
            // pixels of top padding.
            video.setFullScreen(false);
            video.getStyle().setPadding(Component.TOP, 20);
            video.setPreferredW(220);
            video.setPreferredH(200);
            // These run before the form is shown and laid out, so they print the component's
            // initial coordinates.
            System.out.println("x:" + video.getX());
            System.out.println("y:" + video.getY());
            
            video.start();
            Container cameraContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
            cameraContainer.addComponent(video);
            
            // In LWUIT's argument order these are top 20, bottom 10, left 20, right 20.
            cameraContainer.getStyle().setMargin(20, 10, 20, 20);
            form.addComponent(cameraContainer);
            form.addComponent(instuction);
            form.addComponent(captureButton);
            form.show();
            
            // Each press starts a separate DecodeThread through capture, so repeated presses can
            // run captures side by side.
            captureButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        capture();
                    }
                });
        } catch (Exception me) {
            // After a setup failure player is null again, so a later startApp runs the whole setup
            // once more.
            handleException(me);

            /** Release the camera and drop the references to the player */
            if (player != null) {
                player.close();
            }
            player = null;
            videoControl = null;
        }
    }

    /**
     * Returns at once; the snapshot, decoding and result screen all happen on the new thread.
     */
    public void capture() {
        try {
            new DecodeThread(mainMidlet).start();
        } catch (Exception me) {
            handleException(me);
        }
    }

    /**
     * Errors are only printed to standard error, and callers carry on after it returns.
     */
    public void handleException(Exception e) {
        System.err.println(e);
    }

    /**
     * Null before setup succeeds, after a setup failure and after destroyApp.
     */
    public VideoControl getVideoControl() {
        return videoControl;
    }

    /**
     * The player field is not cleared here, so startApp still skips setup afterwards; a null
     * player ends up in handleException.
     */
    public void closeCamera() {
        try {
            player.stop();
            player.close();
        } catch (Exception me) {
            handleException(me);
        }
    }

    /**
     * Replaces the current screen with a form holding the text in a 20-row, 20-column area;
     * DecodeThread calls it from its own thread.
     */
    public void showResult(String result) {
        Form form = new Form("Result Form");
        form.addComponent(new TextArea(result,20,20));
        form.show();
    }
}
