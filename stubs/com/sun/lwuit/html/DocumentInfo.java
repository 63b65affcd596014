/*
 * Stand-in for LWUIT's DocumentInfo (com.sun.lwuit.html), which no registry serves: what an
 * HTMLComponent asks its DocumentRequestHandler for.
 */
package com.sun.lwuit.html;

public class DocumentInfo {

	private final String url;

	public DocumentInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
