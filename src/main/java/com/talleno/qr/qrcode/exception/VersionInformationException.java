/*
 * Unchecked IllegalArgumentException subtype, created only without a message or cause.
 */
package com.talleno.qr.qrcode.exception;

public class VersionInformationException extends IllegalArgumentException {

	public VersionInformationException() {
		super();
	}
}
