/*
 * Feeds QRCodeDecoder a 120 by 120 image that is white everywhere and expects ReaderException,
 * because the image holds no code.
 */
package com.talleno.qr.qrcode;

import com.google.zxing.ReaderException;
import com.talleno.qr.qrcode.data.QRCodeImage;

import org.junit.Test;

public class QRCodeDecoderTest {

	/** DecodeThread shows "Decoding failed!" only because decode throws on an image with no code. */
	@Test(expected = ReaderException.class)
	public void imageWithoutQRCodeThrows() throws Exception {
		new QRCodeDecoder().decode(new QRCodeImage() {
			public int getWidth() {
				return 120;
			}

			public int getHeight() {
				return 120;
			}

			public int getPixel(int x, int y) {
				return 0xFFFFFFFF;
			}
		});
	}
}
