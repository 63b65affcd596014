/*
 * Stand-in for the map service's scheme list and copyright data, which CopyrightManager downloads
 * before the first tile (under .../maptile/2.1/, or .../maptiler/v2/ for the China variant): GET .../maptile/2.1/info?...&output=json answers the scheme ids of maps.txt
 * as {"response":{"schemes":{"list":[{"id":"normal.day"},...]}}}; GET .../maptile/2.1/copyright/newest
 * answers the copyright lines of maps.txt grouped by scheme prefix, each entry with its "label" and,
 * where given, "minLevel", "maxLevel" and "boxes" ([[lat1,lon1,lat2,lon2],...]).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MapInfoHandler implements HttpHandler {

	/** The lines of maps.txt whose first field is kind, without that field. */
	static List<String[]> lines(String kind) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		for (String line : StubServer.readData("maps.txt").split("\r?\n")) {
			if (line.startsWith(kind + "\t")) {
				lines.add(line.substring(kind.length() + 1).split("\t"));
			}
		}
		return lines;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		StringBuilder json = new StringBuilder("{");
		if (path.endsWith("/info")) {
			json.append("\"response\":{\"schemes\":{\"list\":[");
			for (String[] scheme : lines("scheme")) {
				json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"id\":\"").append(scheme[0]).append("\"}");
			}
			json.append("]}}");
		} else if (path.endsWith("/copyright/newest")) {
			Map<String, StringBuilder> byPrefix = new LinkedHashMap<String, StringBuilder>();
			for (String[] entry : lines("copyright")) {
				StringBuilder list = byPrefix.get(entry[0]);
				if (list == null) {
					byPrefix.put(entry[0], list = new StringBuilder());
				} else {
					list.append(',');
				}
				list.append("{\"label\":\"").append(entry[1]).append('"');
				if (entry.length > 3) {
					list.append(",\"minLevel\":").append(entry[2]).append(",\"maxLevel\":").append(entry[3]);
				}
				if (entry.length > 4) {
					list.append(",\"boxes\":[[").append(entry[4].replace(";", "],[")).append("]]");
				}
				list.append('}');
			}
			for (Map.Entry<String, StringBuilder> prefix : byPrefix.entrySet()) {
				json.append(json.length() > 1 ? "," : "").append('"').append(prefix.getKey()).append("\":[").append(prefix.getValue()).append(']');
			}
		} else {
			StubServer.respond(exchange, 404, "no such map service: " + path);
			return;
		}
		StubServer.respond(exchange, 200, "application/json; charset=utf-8", json.append('}').toString().getBytes("UTF-8"));
	}
}
