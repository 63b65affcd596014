/*
 * Stand-in for the map tile renderer: GET .../maptile/2.1/maptile/newest/{scheme}/{z}/{x}/{y}/{size}/png8
 * (.../maptiler/v2/maptile/... for the China variant) answers a size x size PNG drawn for that tile: the scheme's fill from maps.txt, a grid line along
 * the tile's top and left edges, and "z/x/y" written on it. An unknown scheme, or x or y outside
 * 0..2^z-1 (z up to 20), gets 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class MapTileHandler implements HttpHandler {

	static final Pattern TILE = Pattern.compile(".*/newest/([^/]+)/(\\d{1,2})/(\\d{1,7})/(\\d{1,7})/(128|256)/png8");

	/** The tile fill of the scheme in maps.txt; null for a scheme not there. */
	static Color fill(String scheme) throws IOException {
		for (String[] line : MapInfoHandler.lines("scheme")) {
			if (line[0].equals(scheme)) {
				return new Color(Integer.parseInt(line[1], 16));
			}
		}
		return null;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher tile = TILE.matcher(path);
		Color fill = tile.matches() ? fill(tile.group(1)) : null;
		int z = fill == null ? 0 : Integer.parseInt(tile.group(2));
		if (fill == null || z > 20 || Integer.parseInt(tile.group(3)) >= 1 << z || Integer.parseInt(tile.group(4)) >= 1 << z) {
			StubServer.respond(exchange, 404, "no such tile: " + path);
			return;
		}
		int size = Integer.parseInt(tile.group(5));
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(fill);
		g.fillRect(0, 0, size, size);
		g.setColor(Color.GRAY);
		g.drawLine(0, 0, size - 1, 0);
		g.drawLine(0, 0, 0, size - 1);
		// Dark text on a light fill, light text on a dark one.
		g.setColor(fill.getRed() * 3 + fill.getGreen() * 6 + fill.getBlue() < 1280 ? Color.WHITE : Color.BLACK);
		g.drawString(z + "/" + tile.group(3) + "/" + tile.group(4), 4, size / 2);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		StubServer.respond(exchange, 200, "image/png", png.toByteArray());
	}
}
