/*
 * Sends the feedback form to the server in one blocking HTTP POST. The caller gets true on a 200
 * answer; otherwise form shows a popup before false is returned.
 */
package com.talleno.olaround.model;

import com.talleno.olaround.ui.forms.base.BaseForm;
import java.io.IOException;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The app's server calls.
 */
public class DataModel {

    /**
     * The app's feedback endpoint.
     */
    static final String FEEDBACK_URL = "http://www.stampway.example/feedback";

    /**
     * Posts the feedback form body (name=..&email=..&subject=..&message=..). True when the server
     * accepted it; otherwise form shows a popup saying why and false is returned.
     */
    public static boolean sendFeedback(String body, BaseForm form, BaseForm current) {
        // Starts as the network message and is replaced only when the server answered with another
        // status, so an IOException keeps it.
        String error = "unable to reach the server, please try again later.";
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(FEEDBACK_URL);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.openOutputStream();
            // The body is sent as UTF-8 bytes and must already be form-encoded by the caller.
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Reading the response code completes the request and waits for the answer.
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                return true;
            }
            error = "feedback was not accepted, please try again.";
        } catch (IOException e) {
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
        form.validationPopUp(error);
        return false;
    }
}
