/*
 * Stand-in for the game's usage-report (stats) server, which can't be had here: it accepts each report that
 * BackendLog posts (the record type in the query's "type", the report in the form field "data") and prints it.
 * Start: java stubs/server/StatsServer.java [port]    (8301 by default, the port of src/main/res/values/servers.xml)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class StatsServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8301;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StatsServer::report);
		server.start();
		System.out.println("stats server on port " + port);
	}

	private static void report(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String data = "";
		for (String field : form.split("&"))
			if (field.startsWith("data="))
				data = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
		System.out.println(exchange.getRequestURI().getQuery() + " " + data);
		byte[] reply = "ok".getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
