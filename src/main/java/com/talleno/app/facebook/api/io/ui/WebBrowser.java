/*
 * An LWUIT HTMLComponent whose document requests go to an AsyncDocumentRequestHandlerImpl, styled
 * under the WebBrowser UIID.
 */
package com.talleno.app.facebook.api.io.ui;

import com.sun.lwuit.html.HTMLComponent;
import com.talleno.app.facebook.api.io.html.AsyncDocumentRequestHandlerImpl;

public class WebBrowser extends HTMLComponent {
    public WebBrowser() {
        super(new AsyncDocumentRequestHandlerImpl());
        setUIID("WebBrowser");
    }
}
