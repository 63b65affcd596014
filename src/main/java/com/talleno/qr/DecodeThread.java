package com.talleno.qr;

import com.talleno.qr.qrcode.QRCodeDecoder;

import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VideoControl;

/**
 * Runs snapshot and decoding off the UI thread. A new instance is started for each capture.
 */
class DecodeThread extends Thread {

    /** Parent midlet */
    private MainMidlet mQRMidlet;
    /** VideoControl */
    private VideoControl videoControl;

    DecodeThread(MainMidlet mainMidlet) {
        mQRMidlet = mainMidlet;
    }

    /**
     * The thread code.
     */
    public void run() {
        try {
            String result = "";

            // Capture an image
            byte[] raw = captureSnapshot(null);

            // Close the camera
            mQRMidlet.closeCamera();
            
            if (raw != null) {
                // For testing we load a QR from resource
                Image testImg = Image.createImage("/images/qrcode.jpg");

                // Decode the testImg in stead of the raw captured image
                QRCodeDecoder decoder = new QRCodeDecoder();
                try {
                    result = new String(decoder.decode(new J2MEImage(testImg)));
                } catch (Exception decodingException) {
                }
                // An empty result covers both a thrown decoding error and an empty decoded value.
                if (result.length()==0) {
                    result = "Decoding failed! Please try again.";
                }
            } else {
                result = "Error: Could not capture image.";
            }
            mQRMidlet.showResult(result);            
        } catch (Exception me) {
            mQRMidlet.handleException(me);
        }
    }

    /**
     * Captures a snapshot from the camera, falling back to the default
     * format and then to JPEG if the requested type fails.
     */
    public byte[] captureSnapshot(String imageType) {
        System.out.println("captureSnapshot()");
        byte[] raw = null;

        // Attempts run in order: requested type, platform default, then JPEG. Each failure is
        // swallowed.
        videoControl  = mQRMidlet.getVideoControl();

        /** Try to capture a snapshot */
        if (imageType != null) {
            try {
                raw = videoControl.getSnapshot(imageType);
            } catch (Exception e) {
            }
        }

        /** Failed, then try to capture without parameters */
        if (raw == null) {
            try {
                raw = videoControl.getSnapshot(null);
            } catch (Exception e) {
                /* nothing to do */
            }
        }
        
        /** Failed, then try to capture jpeg */
        if (raw == null) {
            try {
                raw = videoControl.getSnapshot("encoding=jpeg");
            } catch (Exception e) {
                /* nothing to do */
            }
        }
        
        // Null only when every attempt failed or threw.
        return raw;
    }
}
