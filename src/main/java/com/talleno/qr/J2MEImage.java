/*
 * Copies an lcdui Image into an int array once, in the constructor, and serves getPixel from that
 * copy, so later changes to the image are not seen.
 */
package com.talleno.qr;

import com.talleno.qr.qrcode.data.QRCodeImage;

import javax.microedition.lcdui.Image;

/**
 * Gives the decoder the pixels of an lcdui Image, as 0xAARRGGBB values.
 */
class J2MEImage implements QRCodeImage {

    /** The image's pixels, row by row */
    private int[] pixels;
    private int width;
    private int height;

    J2MEImage(Image image) {
        width = image.getWidth();
        height = image.getHeight();
        pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixel(int x, int y) {
        // Row-major index, so in a 100-pixel-wide image (3, 2) is entry 203; coordinates are not
        // range-checked.
        return pixels[y * width + x];
    }
}
