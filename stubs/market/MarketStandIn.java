/*
 * Stand-in for the app market (the real market can't be reached here): a small HTTP server on
 * 127.0.0.1 whose every page answers with the latest version of My Gesture it was started with,
 * in the form VersionCheck reads from the market's page: softwareVersion">X.X<
 * Start it: java stubs/market/MarketStandIn.java PORT VERSION
 */
package market;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MarketStandIn {

	public static HttpServer start(int port, String latestVersion) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] page = ("<div itemprop=\"softwareVersion\"> " + latestVersion + " </div>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("market stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/ holds version " + args[1]);
	}
}
