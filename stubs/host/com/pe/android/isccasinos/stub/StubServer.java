// Stand-in for the feed/image/map host and for Twitter's API, used by the tests and the start command.
package com.pe.android.isccasinos.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Serves files under a root folder by request path, whatever the host (requests arrive in proxy
 * form through http.proxyHost/http.proxyPort), and answers the few Twitter calls the app makes.
 */
public final class StubServer {

	/** Texts of the statuses posted through /1.1/statuses/update.json. */
	public static final List<String> STATUSES = Collections.synchronizedList(new ArrayList<String>());

	private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter
			.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
	private static final DateTimeFormatter TWITTER_DATE = DateTimeFormatter
			.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).withZone(ZoneOffset.UTC);

	private static HttpServer server;
	private static volatile File root;
	private static volatile String callback = "";
	private static int counter;

	private StubServer() {
	}

	/** Starts the server on the first call; every call sets the served folder. Returns the port. */
	public static synchronized int start(File folder) {
		root = folder;
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			server.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			server.createContext("/", StubServer::handle);
			// The dispatcher thread inherits daemon status from the starting thread, so starting
			// from a daemon thread keeps the server from holding the JVM open.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		int port = server.getAddress().getPort();
		String base = "http://127.0.0.1:" + port;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
		return port;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			// Any consumer key and signature are accepted, while Twitter's API checks the OAuth
			// signature and refuses a bad one.
			if ("POST".equals(method) && path.equals("/oauth/request_token")) {
				// twitter4j 4.0.7 posts oauth_callback in the body
				callback = formParam(ex, "oauth_callback");
				send(ex, 200, "text/plain", "oauth_token=request-" + next()
						+ "&oauth_token_secret=request-secret&oauth_callback_confirmed=true");
			} else if (path.equals("/oauth/authorize")) {
				String query = ex.getRequestURI().getRawQuery();
				ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
						+ (query == null ? "" : query + "&") + "oauth_verifier=verifier-" + next());
				ex.sendResponseHeaders(302, -1);
			} else if ("POST".equals(method) && path.equals("/oauth/access_token")) {
				send(ex, 200, "text/plain", "oauth_token=1-access-" + next()
						+ "&oauth_token_secret=access-secret&user_id=1&screen_name=standin");
			} else if ("POST".equals(method) && path.equals("/1.1/statuses/update.json")) {
				String text = formParam(ex, "status");
				if (text.isEmpty()) {
					send(ex, 403, "application/json;charset=utf-8",
							"{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
					return;
				}
				STATUSES.add(text);
				send(ex, 200, "application/json;charset=utf-8", statusJson(next(), text));
			} else if ("GET".equals(method)) {
				serveFile(ex, path);
			} else {
				ex.sendResponseHeaders(405, -1);
			}
		} finally {
			ex.close();
		}
	}

	private static void serveFile(HttpExchange ex, String path) throws IOException {
		File file = new File(root, path);
		if (!file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		ex.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochMilli(file.lastModified())));
		send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
	}

	private static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".xml")) {
			return "text/xml; charset=utf-8";
		} else if (n.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return n.endsWith(".png") ? "image/png" : "application/octet-stream";
	}

	private static String statusJson(long id, String text) {
		String now = TWITTER_DATE.format(Instant.now());
		String user = "{\"id\":1,\"id_str\":\"1\",\"name\":\"Stand-in\",\"screen_name\":\"standin\","
				+ "\"created_at\":\"" + now + "\",\"description\":\"\",\"location\":\"\",\"url\":null,"
				+ "\"followers_count\":0,\"friends_count\":0,\"statuses_count\":" + id + ","
				+ "\"favourites_count\":0,\"listed_count\":0,\"lang\":\"en\",\"protected\":false,"
				+ "\"verified\":false,\"profile_image_url\":\"http://127.0.0.1/standin.png\"}";
		return "{\"created_at\":\"" + now + "\",\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":\""
				+ jsonEscape(text) + "\",\"source\":\"stand-in\",\"truncated\":false,\"favorited\":false,"
				+ "\"retweeted\":false,\"retweet_count\":0,\"favorite_count\":0,\"lang\":\"en\","
				+ "\"entities\":{\"hashtags\":[],\"symbols\":[],\"user_mentions\":[],\"urls\":[]},"
				+ "\"user\":" + user + "}";
	}

	private static String jsonEscape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The decoded value of name in the form-encoded request body, or "" when absent. */
	private static String formParam(HttpExchange ex, String name) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.startsWith(name + "=")) {
				return decode(pair.substring(name.length() + 1));
			}
		}
		return "";
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static synchronized long next() {
		return ++counter;
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
