/*
 * Stand-in for the shop list host and Google's geocoding service, which can't be had here: a small
 * HTTP server on loopback. GET /shopliste.csv serves stubs/server/shopliste.csv as it is; GET
 * /maps/api/geocode/json?address=... answers in the geocoding JSON with every place of
 * stubs/server/places.csv (name;lat;lng;country) whose name contains the address, ignoring case.
 */
package shopserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ShopServer {
	static final String DIR = "stubs/server/";
	static final String RESULT = "{\"address_components\":[{\"long_name\":\"%1$s\",\"short_name\":\"%1$s\","
			+ "\"types\":[\"locality\",\"political\"]},{\"long_name\":\"%2$s\",\"short_name\":\"%2$s\","
			+ "\"types\":[\"country\",\"political\"]}],\"geometry\":{\"location\":{\"lat\":%3$s,\"lng\":%4$s}}}";

	/** Starts the server on a free loopback port. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/shopliste.csv", exchange -> send(exchange, Files.readAllBytes(Paths.get(DIR + "shopliste.csv"))));
		server.createContext("/maps/api/geocode/json", exchange -> send(exchange,
				geocode(address(exchange.getRequestURI().getRawQuery())).getBytes(UTF_8)));
		server.start();
		return server;
	}

	static String address(String query) {
		for (String pair : query.split("&")) {
			if (pair.startsWith("address=")) {
				return URLDecoder.decode(pair.substring("address=".length()), UTF_8);
			}
		}
		return "";
	}

	static String geocode(String address) throws IOException {
		StringBuilder results = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get(DIR + "places.csv"), UTF_8)) {
			String[] place = line.split(";");
			if (place[0].toLowerCase().contains(address.toLowerCase())) {
				results.append(results.length() > 0 ? "," : "")
						.append(String.format(RESULT, place[0], place[3], place[1], place[2]));
			}
		}
		return "{\"status\":\"" + (results.length() > 0 ? "OK" : "ZERO_RESULTS") + "\",\"results\":[" + results + "]}";
	}

	static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
