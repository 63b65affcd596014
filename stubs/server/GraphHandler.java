/*
 * Stand-in for the Graph API's user objects that FaceBookAccess.getUser reads:
 * GET .../me?access_token=T or .../{id}?access_token=T answers the user's JSON object from
 * users.txt (tab-separated; its first line names the keys), "me" being the user the token was
 * given for by SignInHandler. An unknown token or id gets an error object.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class GraphHandler implements HttpHandler {

	static String[] users() throws IOException {
		return StubServer.readData("users.txt").split("\r?\n");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String me = SignInHandler.tokens.get(StubServer.parameters(exchange.getRequestURI().getRawQuery()).get("access_token"));
		String path = exchange.getRequestURI().getPath();
		String id = path.substring(path.lastIndexOf('/') + 1);
		if (me == null) {
			respond(exchange, 400, "{\"error\":{\"message\":\"unknown access token\"}}");
			return;
		}
		String[] users = users();
		String[] keys = users[0].split("\t");
		for (int i = 1; i < users.length; i++) {
			String[] values = users[i].split("\t");
			if (values[0].equals("me".equals(id) ? me : id)) {
				StringBuilder json = new StringBuilder("{");
				for (int k = 0; k < keys.length; k++) {
					json.append(k == 0 ? "" : ",").append('"').append(keys[k]).append("\":\"").append(values[k]).append('"');
				}
				respond(exchange, 200, json.append('}').toString());
				return;
			}
		}
		respond(exchange, 404, "{\"error\":{\"message\":\"unknown id " + id + "\"}}");
	}

	private static void respond(HttpExchange exchange, int status, String json) throws IOException {
		StubServer.respond(exchange, status, "application/json; charset=utf-8", json.getBytes("UTF-8"));
	}
}
