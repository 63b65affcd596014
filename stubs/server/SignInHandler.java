/*
 * Stand-in for the OAuth sign-in dialog that FaceBookAccess.authenticate calls: no password and no
 * consent screen. A request with client_id and redirect_uri is answered with a redirect to
 * redirect_uri carrying a new access token for the stand-in's one user (the first user in
 * users.txt); a request without either is refused.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class SignInHandler implements HttpHandler {

	/** The access tokens handed out, with the id of the user each signs in; GraphHandler reads them. */
	static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = StubServer.parameters(exchange.getRequestURI().getRawQuery());
		String clientId = parameters.get("client_id");
		String redirectUri = parameters.get("redirect_uri");
		if (clientId == null || clientId.isEmpty() || redirectUri == null || redirectUri.isEmpty()) {
			StubServer.respond(exchange, 400, "client_id and redirect_uri are required");
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, GraphHandler.users()[1].split("\t")[0]);
		exchange.getResponseHeaders().set("Location", redirectUri + "#access_token=" + token);
		StubServer.respond(exchange, 302, "text/plain", new byte[0]);
	}
}
