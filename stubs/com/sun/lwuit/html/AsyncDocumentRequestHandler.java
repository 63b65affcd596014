/*
 * Stand-in for LWUIT's AsyncDocumentRequestHandler (com.sun.lwuit.html), which no registry serves:
 * a handler that returns at once and later hands the stream (null when it cannot be had) to the
 * callback. HTMLComponent uses this method, not resourceRequested, for such a handler.
 */
package com.sun.lwuit.html;

public interface AsyncDocumentRequestHandler extends DocumentRequestHandler {

	void resourceRequestedAsync(DocumentInfo docInfo, IOCallback callback);
}
