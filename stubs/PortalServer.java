/*
 * Stand-in for the app's web server (www.demo-portal.example, www.studyportal.example and
 * www.noticeboard.example, all under /web/sliit/), which is not part of this project.
 * It answers the app's form requests from the plain files in stubs/data/, read at start;
 * download counts are kept in memory.
 *
 * Start it by hand from the project's folder:  java stubs/PortalServer.java [port]
 * It listens on 127.0.0.1 (port 8080 unless given); the app reaches it through the JVM's
 * http.proxyHost / http.proxyPort settings.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalServer {

	private final Path data;
	// year, semester, code, name, enrollment key
	private final List<String[]> subjects;
	// folder (answers or questions), subject code, year, type, file, count
	private final List<String[]> downloads;
	// who, heading, date, body
	private final List<String[]> news;
	// url, image
	private final List<String[]> ads;
	// position, company
	private final List<String[]> jobs;

	PortalServer(Path data) throws IOException {
		this.data = data;
		subjects = read("subjects.txt");
		downloads = read("downloads.txt");
		news = read("news.txt");
		ads = read("ads.txt");
		jobs = read("jobs.txt");
	}

	private List<String[]> read(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	/** Starts the stand-in on 127.0.0.1 at port (0: any free one), with the data in stubs/data. */
	public static HttpServer start(int port) throws IOException {
		PortalServer portal = new PortalServer(Paths.get("stubs", "data"));
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/web/sliit/", portal::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring("/web/sliit/".length());
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = parse(query == null ? body : query + "&" + body);

		if (page.startsWith("downloads/answers/") || page.startsWith("downloads/questions/")) {
			String[] part = page.split("/", 3);
			sendFile(exchange, find(downloads, part[1], null, null, null, part[2]) == null
					? null : data.resolve(part[1]).resolve(part[2]));
		} else if (page.startsWith("ads/")) {
			String image = page.substring("ads/".length());
			boolean listed = ads.stream().anyMatch(ad -> ad[1].equals(image));
			sendFile(exchange, listed ? data.resolve("ads").resolve(image) : null);
		} else {
			byte[] reply = answer(page, form).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		}
	}

	private String answer(String page, Map<String, String> form) {
		List<String> rows = new ArrayList<>();
		switch (page) {
		case "subjects.php":
		case "enrollment.php":
			for (String[] s : subjects) {
				if (s[0].equals(form.get("year")) && s[1].equals(form.get("semester"))) {
					rows.add(page.equals("subjects.php") ? object("subject", s[2] + " - " + s[3])
							: object("subject", s[2] + " - " + s[3], "key", s[4]));
				}
			}
			return list(page.equals("subjects.php") ? "subjects" : "enrollments", rows);
		case "downloads.php":
		case "pastpapers.php":
			String folder = page.equals("downloads.php") ? "answers" : "questions";
			if ("DONE".equals(form.get("completed"))) {
				String[] d = find(downloads, folder, form.get("shortname"), form.get("year"),
						form.get("type"), form.get("filename"));
				if (d == null) {
					return object("success", 0);
				}
				d[5] = String.valueOf(Integer.parseInt(d[5]) + 1);
				return object("success", 1);
			}
			List<String> types = new ArrayList<>();
			for (String key : new String[] { "mid", "final", "repeat", "lab", "note" }) {
				types.add(form.getOrDefault(key, ""));
			}
			for (String[] d : downloads) {
				if (d[0].equals(folder) && d[1].equals(form.get("shortname")) && types.contains(d[3])) {
					rows.add(object("year", d[2], "type", d[3], "path", d[4], "count", d[5]));
				}
			}
			return list("downloads", rows);
		case "news.php":
			for (String[] n : news) {
				if (form.containsKey("news")) {
					rows.add(object("who", n[0], "title", n[1] + "--" + n[2]));
				} else if (n[2].equals(form.get("newsBody"))) {
					rows.add(object("new", n[3]));
				}
			}
			return list("news", rows);
		case "ads.php":
			if (form.containsKey("count")) {
				return object("count", ads.size());
			}
			try {
				String[] ad = ads.get(Integer.parseInt(form.get("ad")) - 1);
				return object("adinfo", List.of(object("url", ad[0], "image", ad[1])));
			} catch (RuntimeException e) {
				return object("success", 0);
			}
		case "jobs.php":
			for (String[] j : jobs) {
				rows.add(object("position", j[0], "company", j[1]));
			}
			return list("jobs", rows);
		default:
			return object("success", 0);
		}
	}

	/** The row whose columns equal the given values; a null value matches any column. */
	private static String[] find(List<String[]> rows, String... values) {
		for (String[] row : rows) {
			boolean match = true;
			for (int i = 0; i < values.length; i++) {
				match &= values[i] == null || values[i].equals(row[i]);
			}
			if (match) {
				return row;
			}
		}
		return null;
	}

	private static String list(String name, List<String> rows) {
		return rows.isEmpty() ? object("success", 0) : object("success", 1, name, rows);
	}

	/** A JSON object of names and values: strings, numbers or lists of JSON objects. */
	@SuppressWarnings("unchecked")
	private static String object(Object... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			json.append(i == 0 ? "" : ",").append(quote((String) pairs[i])).append(':');
			if (value instanceof String) {
				json.append(quote((String) value));
			} else if (value instanceof List) {
				json.append('[').append(String.join(",", (List<String>) value)).append(']');
			} else {
				json.append(value);
			}
		}
		return json.append('}').toString();
	}

	private static String quote(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> values = new HashMap<>();
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	private static void sendFile(HttpExchange exchange, Path file) throws IOException {
		if (file == null || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = Files.readAllBytes(file);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
