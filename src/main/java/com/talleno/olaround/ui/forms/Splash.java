/*
 * Shows splash.png as a scaled background on a plain LWUIT Form with no components; if the image
 * is null, the form keeps its default style.
 */
package com.talleno.olaround.ui.forms;

import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.layouts.BoxLayout;
import com.talleno.olaround.helpers.ImageHelper;

/**
 * Creates the splash screen.
 */
public class Splash extends Form {

    /**
     * Creates the splash screen.
     */
    public Splash() {
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        Image img = ImageHelper.getImageFromResources("splash.png");
        if (img != null) {
            getStyle().setBgImage(img);
            // scaled background image
            getStyle().setBackgroundType((byte) 1);
            img = null;
        }

    }
}
