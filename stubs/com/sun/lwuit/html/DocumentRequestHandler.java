/*
 * Stand-in for LWUIT's DocumentRequestHandler (com.sun.lwuit.html), which no registry serves: gives
 * an HTMLComponent the document's stream, or null when it cannot be had. HTMLComponent calls this
 * on a thread of its own.
 */
package com.sun.lwuit.html;

import java.io.InputStream;

public interface DocumentRequestHandler {

	InputStream resourceRequested(DocumentInfo docInfo);
}
