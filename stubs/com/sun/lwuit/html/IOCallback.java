/*
 * Stand-in for LWUIT's IOCallback (com.sun.lwuit.html), which no registry serves: where an
 * AsyncDocumentRequestHandler hands the stream (null on failure); any thread may call it.
 */
package com.sun.lwuit.html;

import java.io.InputStream;

public interface IOCallback {

	void streamReady(InputStream is, DocumentInfo docInfo);
}
