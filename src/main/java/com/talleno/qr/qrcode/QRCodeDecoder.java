/*
 * Copies the pixels of any QRCodeImage into a row-major array, builds a zxing luminance source and
 * hybrid binarizer on it, and returns the decoded text's bytes. A ReaderException from zxing
 * passes straight to the caller.
 */
package com.talleno.qr.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talleno.qr.qrcode.data.QRCodeImage;

/**
 * Decodes the QR code in an image with the zxing library; a failure throws.
 */
public class QRCodeDecoder {

	public byte[] decode(QRCodeImage qrCodeImage) throws ReaderException {
		int width = qrCodeImage.getWidth();
		int height = qrCodeImage.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = qrCodeImage.getPixel(x, y);
			}
		}
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		// getBytes uses the platform's default encoding, so the bytes of non-ASCII text depend on
		// it.
		return new QRCodeReader().decode(bitmap).getText().getBytes();
	}
}
