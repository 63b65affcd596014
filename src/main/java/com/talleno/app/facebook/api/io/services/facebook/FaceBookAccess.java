/*
 * Holds one shared access token. authenticate builds the OAuth dialog URL, reads the token out of
 * the Location header of the answer and stores it. getUser later appends that token to each Graph
 * request it queues. authenticate must have succeeded first, or the request carries the text null
 * as its token. getUser runs the HTTP call and JSON parsing on the NetworkManager queue, fills the
 * given User field by field, and only then hands the result to the UI thread.
 */
package com.talleno.app.facebook.api.io.services.facebook;

import com.nokia.maps.core.JSONPullParser;
import com.nokia.maps.core.PullParser;
import com.sun.lwuit.Display;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.talleno.app.facebook.api.io.NetworkManager;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Signs in with the OAuth dialog and reads Graph API objects with the access token it gives. The
 * base URLs come from the system properties facebook.oauth and facebook.graph, so a run can point
 * them at another server.
 */
public class FaceBookAccess {
    private static final String OAUTH_URL = "https://www.facebook.com/dialog/oauth";
    private static final String GRAPH_URL = "https://graph.facebook.com/";
    /**
     * Single instance, so the token is shared by every caller of getInstance.
     */
    private static final FaceBookAccess instance = new FaceBookAccess();
    /**
     * Set only by a successful authenticate; a later successful call replaces it.
     */
    private String token;

    public static FaceBookAccess getInstance() {
        return instance;
    }

    /**
     * CLDC's System.getProperty takes no default.
     */
    private static String setting(String key, String defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Signs in at the OAuth dialog and keeps the access token that comes back in the redirect to
     * redirectURI.
     *
     * @throws IOException when the server can't be reached or the redirect carries no token
     */
    public void authenticate(String appId, String redirectURI, String[] permissions) throws IOException {
        StringBuffer url = new StringBuffer(setting("facebook.oauth", OAUTH_URL));
        // The parameters are appended as given, so appId and redirectURI must already be fit to
        // stand in a query string.
        url.append("?client_id=").append(appId).append("&redirect_uri=").append(redirectURI)
                .append("&response_type=token&scope=");
        for (int i = 0; i < permissions.length; i++) {
            // Joins the permissions with commas: {"email", "user_birthday"} gives
            // scope=email,user_birthday, and an empty array leaves scope empty.
            url.append(i == 0 ? "" : ",").append(permissions[i]);
        }
        HttpConnection connection = (HttpConnection) Connector.open(url.toString());
        try {
            String location = connection.getHeaderField("Location");
            // A missing header and a header without the token are both treated as a refusal.
            int start = location == null ? -1 : location.indexOf("access_token=");
            if (start < 0) {
                throw new IOException("Sign-in refused: HTTP " + connection.getResponseCode());
            }
            start += "access_token=".length();
            // The token runs to the next & or, with none, to the end; for example
            // ...#access_token=abc&expires_in=3600 yields abc.
            int end = location.indexOf('&', start);
            token = location.substring(start, end < 0 ? location.length() : end);
        } finally {
            connection.close();
        }
    }

    /**
     * Queues the request for the Graph object id; once user is filled from the answer, the
     * listener is called on the UI thread with user as the event's source. A failed request is
     * printed and the listener is not called.
     */
    public void getUser(String id, final User user, final ActionListener listener) {
        // The URL is built now, so a token set after this call is not used by the queued request.
        final String url = setting("facebook.graph", GRAPH_URL) + id + "?access_token=" + token;
        NetworkManager.getInstance().addToQueue(new Runnable() {
            public void run() {
                try {
                    HttpConnection connection = (HttpConnection) Connector.open(url);
                    try {
                        // Any answer other than 200 goes to the catch below, so the listener is
                        // not called.
                        if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                            throw new IOException("Graph request failed: HTTP " + connection.getResponseCode());
                        }
                        PullParser parser = new JSONPullParser(connection.openInputStream());
                        while (parser.next() != PullParser.END_DOCUMENT) {
                            if (parser.current() == PullParser.VALUE) {
                                // Each value is handed to User by its key, and User ignores keys
                                // it does not know.
                                user.setValue(parser.getName(), parser.getValue());
                            } else if (parser.current() == PullParser.START_ELEM && parser.getName() != null) {
                                // Nested objects and arrays, such as a location, are skipped.
                                parser.skipCurrentElem();
                            }
                        }
                    } finally {
                        connection.close();
                    }
                    // The listener runs through callSerially so it can touch the UI, and only
                    // after the connection is closed.
                    Display.getInstance().callSerially(new Runnable() {
                        public void run() {
                            listener.actionPerformed(new ActionEvent(user));
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
