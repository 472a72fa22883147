/*
 * Stand-in for the game's rank server, which can't be had here: it keeps each player it is sent (the "uid" of the
 * form field "data", as AchievementScreen posts it) with their score (its "exp"), and answers each post with the
 * player's place among them: 1 and one more for every other player with a higher score.
 * Start: java stubs/server/RankServer.java [port]    (8302 by default, the port of src/main/res/values/servers.xml)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RankServer {
	private static final Map<String, Integer> scores = new HashMap<String, Integer>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8302;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", RankServer::rank);
		server.start();
		System.out.println("rank server on port " + port);
	}

	private static void rank(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// data is a "key=value;" list: uid=...;exp=...;
		Map<String, String> player = new HashMap<String, String>();
		for (String field : form.split("&"))
			if (field.startsWith("data="))
				for (String pair : URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8).split(";"))
					player.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		String uid = player.get("uid");
		int score = Integer.parseInt(player.get("exp"));
		int place = 1;
		synchronized (scores) {
			scores.put(uid, score);
			for (Map.Entry<String, Integer> other : scores.entrySet())
				if (!other.getKey().equals(uid) && other.getValue() > score)
					place++;
		}
		System.out.println(uid + " score " + score + " place " + place);
		byte[] reply = String.valueOf(place).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
