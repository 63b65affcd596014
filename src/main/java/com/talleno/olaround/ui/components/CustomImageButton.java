/*
 * Button whose normal and pressed styles each get a background image loaded by name from the jar,
 * with the given label on top.
 */
package com.talleno.olaround.ui.components;

import com.sun.lwuit.Button;
import com.talleno.olaround.helpers.ImageHelper;

/**
 * A button drawn on the first image, on the second while pressed.
 */
public class CustomImageButton extends Button {

    public CustomImageButton(String image, String selectedImage, String text) {
        super(text);
        // A missing image leaves a null background, because ImageHelper returns null for it.
        getStyle().setBgImage(ImageHelper.getImageFromResources(image));
        getStyle().setBackgroundType((byte) 1);
        getPressedStyle().setBgImage(ImageHelper.getImageFromResources(selectedImage));
        getPressedStyle().setBackgroundType((byte) 1);
    }
}
