/*
 * Loads a named image from the jar's /images/ folder and turns a missing or unreadable resource
 * into null instead of an exception.
 */
package com.talleno.olaround.helpers;

import com.sun.lwuit.Image;
import java.io.IOException;

/**
 * Loads the app's images, which ship in the jar's /images/ folder.
 */
public class ImageHelper {

    /**
     * The LWUIT image of the named resource, or null when it is missing.
     */
    public static Image getImageFromResources(String name) {
        try {
            // name is joined as is, so logo.png loads /images/logo.png.
            return Image.createImage("/images/" + name);
        } catch (IOException e) {
            return null;
        }
    }
}
