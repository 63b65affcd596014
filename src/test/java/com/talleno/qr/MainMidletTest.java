/*
 * Starts the QR MainMidlet once for the class and keeps its first form as the camera form. The
 * tests check that form's layout, then capture through its button or the camera canvas's FIRE key,
 * with camera.image either set to a QR picture or cleared. Each capture is judged by the text of
 * the Result Form that follows. Another test calls startApp again and checks that the current form
 * and the VideoControl are unchanged. All tests share one emulator, so result compares against
 * whatever form is current when it begins.
 */
package com.talleno.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.VideoComponent;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import testing.Emulator;

public class MainMidletTest {

    /**
     * The text the tests expect from decoding src/main/resources/images/qrcode.jpg.
     */
    private static final String DECODED = "Hello from the QR scanner";

    private static Form cameraForm;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("com.talleno.qr.MainMidlet");
        assertTrue(Emulator.waitFor(() -> Display.getInstance() != null && Display.getInstance().getCurrent() != null));
        // Kept before any capture replaces the current form, because later tests press this form's
        // button.
        cameraForm = Display.getInstance().getCurrent();
    }

    @Test
    public void startShowsCameraBoxInstructionAndCaptureButton() {
        assertEquals(3, cameraForm.getComponentCount());
        assertTrue(((Container) cameraForm.getComponentAt(0)).getComponentAt(0) instanceof VideoComponent);
        assertEquals("QR code scane related instruction", ((Label) cameraForm.getComponentAt(1)).getText());
        assertEquals("capture", ((Button) cameraForm.getComponentAt(2)).getText());
    }

    @Test
    public void captureShowsDecodedText() throws Exception {
        // The camera reads camera.image at snapshot time, so setting it just before the capture
        // chooses the picture.
        System.setProperty("camera.image", "src/main/resources/images/qrcode.jpg");
        assertEquals(DECODED, result(() -> ((Button) cameraForm.getComponentAt(2)).released()));
    }

    @Test
    public void captureWithoutSnapshotShowsError() throws Exception {
        // Without the property, getSnapshot throws MediaException, and the capture ends in this
        // error text.
        System.clearProperty("camera.image");
        assertEquals("Error: Could not capture image.", result(() -> ((Button) cameraForm.getComponentAt(2)).released()));
    }

    @Test
    public void fireOnCameraCanvasCaptures() throws Exception {
        System.setProperty("camera.image", "src/main/resources/images/qrcode.jpg");
        // A fresh canvas on the running MIDlet; getKeyCode maps FIRE to the key code that
        // keyPressed receives from a device key.
        CameraCanvas canvas = new CameraCanvas((MainMidlet) MIDletBridge.getCurrentMIDlet());
        assertEquals(DECODED, result(() -> canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE))));
    }

    @Test
    public void resumeKeepsTheCameraAndTheScreen() throws Exception {
        MainMidlet midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
        Form before = Display.getInstance().getCurrent();
        VideoControl camera = midlet.getVideoControl();
        midlet.startApp();
        assertSame(before, Display.getInstance().getCurrent());
        // The same VideoControl instance shows that resuming reused the camera's control rather
        // than making a new one.
        assertSame(camera, midlet.getVideoControl());
    }

    /** Runs the action and returns the text of the new Result Form that it shows. */
    private static String result(Runnable action) throws Exception {
        Form before = Display.getInstance().getCurrent();
        action.run();
        // Requires both a changed form and the title, so a Result Form left by an earlier test is
        // not read.
        assertTrue(Emulator.waitFor(() -> Display.getInstance().getCurrent() != before
                && "Result Form".equals(Display.getInstance().getCurrent().getTitle())));
        return ((TextArea) Display.getInstance().getCurrent().getComponentAt(0)).getText();
    }
}
