/*
 * Turns each document request from the HTML component into a background job.
 * resourceRequestedAsync queues a task on the NetworkManager queue. The task runs
 * resourceRequested there and passes its result, a buffered stream or null, to the callback
 * together with the same DocumentInfo. The whole body is read into memory before the connection is
 * closed, so the stream handed over stays readable afterwards.
 */
package com.talleno.app.facebook.api.io.html;

import com.sun.lwuit.html.AsyncDocumentRequestHandler;
import com.sun.lwuit.html.DocumentInfo;
import com.sun.lwuit.html.IOCallback;
import com.talleno.app.facebook.api.io.NetworkManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches the documents an HTMLComponent asks for over http, queued on the NetworkManager's
 * thread, and hands each back to the component's callback (null when it could not be fetched).
 */
public class AsyncDocumentRequestHandlerImpl implements AsyncDocumentRequestHandler {

    public void resourceRequestedAsync(final DocumentInfo docInfo, final IOCallback callback) {
        NetworkManager.getInstance().addToQueue(new Runnable() {
            public void run() {
                // The callback also gets null when the fetch failed, so it must handle a missing
                // stream.
                callback.streamReady(resourceRequested(docInfo), docInfo);
            }
        });
    }

    /**
     * Fetches the document on the calling thread; null when it cannot be had.
     */
    public InputStream resourceRequested(DocumentInfo docInfo) {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(docInfo.getUrl());
            in = connection.openInputStream();
            // Copying the body into a byte array lets the finally block close the connection while
            // the caller still reads the returned copy.
            ByteArrayOutputStream document = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0;) {
                document.write(buffer, 0, n);
            }
            return new ByteArrayInputStream(document.toByteArray());
        } catch (Exception e) {
            // Unreachable hosts, error answers, and URLs that are not http all end here.
            e.printStackTrace();
            return null;
        } finally {
            // Close failures are ignored, since the result or null is already decided when this
            // runs.
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
