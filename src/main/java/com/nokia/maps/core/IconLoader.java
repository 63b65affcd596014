package com.nokia.maps.core;

import javax.microedition.lcdui.Image;

import app.copyright.CachedIconLoader;

/**
 * Helper class for download and scaling of remote located images.
 */

public abstract class IconLoader {
    private static IconLoader instance;

    public static IconLoader getInstance() {
        // Created on first call; every later call returns that same instance, always a
        // CachedIconLoader.
        if(instance == null) {
            instance = new CachedIconLoader();
        }

        return instance;
    }

    /**
     * Download the image from the given address.
     *
     * @param uri URI of the image to download.
     *
     * @param format Requested image format (MIME type).
     *
     * @param timeout Maximum time, in millisec, which is allowed to elapse
     * between file validity and current system time.
     *
     * @return The downloaded image instance.
     */

    public abstract Image downloadImage(String uri, String format, long timeout);

    /**
     * Return a rescaled version of the given image.
     *
     * @param src Source image.
     * @param scale Scaling factor; values less than one reduce the image size.
     * @return Scaled image.
     */
    public abstract Image scaleImage(Image src, double scale);
}
