/*
 * Stand-in for any web server that IconLoader and Icon download images from: GET .../icons/{name}
 * answers the file of that name in the icons/ folder next to this server (image/png for .png),
 * and 404 when there is none.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class IconFileHandler implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(new File(StubServer.data, "icons"), path.substring(path.lastIndexOf('/') + 1));
		if (!file.isFile()) {
			StubServer.respond(exchange, 404, "no such file: " + path);
			return;
		}
		StubServer.respond(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
	}
}
