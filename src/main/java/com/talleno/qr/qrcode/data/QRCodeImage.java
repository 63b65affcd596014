/*
 * Read-only image access: width, height and the integer pixel value at a position.
 */
package com.talleno.qr.qrcode.data;

public interface QRCodeImage {

	int getWidth();

	int getHeight();

	int getPixel(int x, int y);

}
