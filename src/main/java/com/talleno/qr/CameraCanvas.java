package com.talleno.qr;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class CameraCanvas extends Canvas {

    private MainMidlet mQRMidlet;

    public CameraCanvas(MainMidlet midlet) {
        super();
        
        mQRMidlet = midlet;
    }

    /**
     * Paint the canvas.
     */
    public void paint(Graphics g) {
        // Paint a black background
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * If the joystick Fire button is pressed, capture an image
     */
    public void keyPressed(int keyCode) {
        // Fire is read as a game action, not a raw key code, so the device's own fire key triggers
        // capture.
        if (getGameAction(keyCode) == Canvas.FIRE) {
            mQRMidlet.capture();
        }
    }
}
