/*
 * Stand-in for the olaround app's feedback endpoint (http://www.stampway.example/feedback): takes
 * the POSTed form name, email, subject and message, appends each feedback to feedback.txt in the
 * data folder and answers 200; a request missing a field gets 400.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

class FeedbackHandler implements HttpHandler {

	static final String[] FIELDS = { "name", "email", "subject", "message" };

	public void handle(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			StubServer.respond(exchange, 405, "POST only");
			return;
		}
		Map<String, String> form = StubServer.parameters(new String(StubServer.body(exchange), "UTF-8"));
		StringBuilder record = new StringBuilder();
		for (String field : FIELDS) {
			String value = form.get(field);
			if (value == null || value.isEmpty()) {
				StubServer.respond(exchange, 400, "missing " + field);
				return;
			}
			record.append(field).append(": ").append(value).append('\n');
		}
		synchronized (FeedbackHandler.class) {
			OutputStream out = new FileOutputStream(new File(StubServer.data, "feedback.txt"), true);
			out.write(record.append('\n').toString().getBytes("UTF-8"));
			out.close();
		}
		StubServer.respond(exchange, 200, "OK");
	}
}
