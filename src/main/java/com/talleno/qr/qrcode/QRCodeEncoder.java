/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.talleno.qr.qrcode;

public class QRCodeEncoder {
}
