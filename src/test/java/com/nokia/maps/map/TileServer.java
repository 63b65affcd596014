package com.nokia.maps.map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * A loopback http proxy for the map's fixed hosts: the schemes, one copyright label, and plain
 * white tiles; paths under /overlay/ get tiles red on their left half and clear on the right.
 * Every path asked for is recorded.
 */
class TileServer {

	/**
	 * A synchronized Vector, since answer adds from the server's thread while tests read from
	 * theirs.
	 */
	static final List<String> paths = new Vector<String>();
	/** Tiles are answered with this status, and no body when it is not 200. */
	static volatile int status = 200;

	static void start() throws Exception {
		// Port 0 lets the system pick a free port; the chosen one is read back from getAddress for
		// the proxy property.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", TileServer::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void answer(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		paths.add(path);
		byte[] body;
		if (path.endsWith("/info")) {
			body = "{\"response\":{\"schemes\":{\"list\":[{\"id\":\"normal.day\"},{\"id\":\"terrain.day\"}]}}}".getBytes();
		} else if (path.contains("/copyright/")) {
			body = "{\"normal\":[{\"label\":\"Test Maps\"}],\"terrain\":[{\"label\":\"Test Terrain\"}]}".getBytes();
		} else if (status != 200) {
			// A length of -1 sends the status with no body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
			return;
		} else {
			String[] parts = path.split("/");
			// Tile size comes from the second-to-last path segment, e.g. a path ending /256/x
			// gives 256; a non-numeric segment there throws NumberFormatException out of answer.
			int size = Integer.parseInt(parts[parts.length - 2]);
			boolean overlay = path.startsWith("/overlay/");
			// Overlay tiles need an alpha channel so that their right half can be fully
			// transparent.
			BufferedImage tile = new BufferedImage(size, size, overlay ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size; y++) {
					// Base tiles are white; in overlay tiles, columns below size / 2 are opaque
					// red and the rest are 0, fully transparent, e.g. size 256 gives columns 0 to
					// 127 red.
					tile.setRGB(x, y, !overlay ? 0xFFFFFF : x < size / 2 ? 0xFFFF0000 : 0);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(tile, "png", png);
			body = png.toByteArray();
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
