/*
 * Stand-in for the app's content server (http://203.0.113.7/apps/...) and for the network check
 * (http://clients3.google.com/generate_204), neither of which can be reached here. It serves
 * contents.json beside it on 127.0.0.1 at a free port, and start() points the JVM's HTTP proxy
 * setting at it, so the app's URLs stay as written.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
	private static final int PAGE = 10;
	private static ContentServer running;

	private final HttpServer server;
	private final JSONObject data;
	/** Path and query of every request served, oldest first. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private ContentServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(
				new File("stubs/server/contentserver/contents.json").toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server once and points the HTTP proxy setting at it. */
	public static synchronized ContentServer start() throws IOException, JSONException {
		if (running == null)
			running = new ContentServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		return running;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		try {
			if (path.equals("/generate_204")) {
				exchange.sendResponseHeaders(204, -1);
			} else if (path.equals("/apps/get_north_categories")) {
				send(exchange, "application/json; charset=UTF-8", data.getJSONArray("categories").toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/apps/get_north_contents")) {
				send(exchange, "application/json; charset=UTF-8", contents(params(query)).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/apps/images/") && hasImage(exchange.getRequestURI().toString())) {
				send(exchange, "image/png", image(path));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (JSONException e) {
			exchange.sendResponseHeaders(500, -1);
		}
		exchange.close();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	/** The rows that the query's category and search select, sorted by orderby, one page from start. */
	private JSONArray contents(Map<String, String> params) throws JSONException {
		JSONArray all = data.getJSONArray("contents");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		String category = params.getOrDefault("category_no", "");
		String[] words = params.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			String text = (row.getString("title") + " " + row.getString("detail")).toLowerCase(Locale.ROOT);
			boolean matches = category.isEmpty() || category.equals(row.getString("cate_no"));
			for (String word : words)
				matches &= text.contains(word);
			if (matches)
				rows.add(row);
		}
		final String column = params.getOrDefault("orderby", "n_no");
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				String x = a.optString(column), y = b.optString(column);
				return x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y))
						: x.compareTo(y);
			}
		});
		int start = Integer.parseInt(params.getOrDefault("start", "0"));
		JSONArray page = new JSONArray();
		for (int i = start; i < Math.min(start + PAGE, rows.size()); i++)
			page.put(rows.get(i));
		return page;
	}

	private boolean hasImage(String url) throws JSONException {
		JSONArray all = data.getJSONArray("contents");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("img_url").equals(url))
				return true;
		return false;
	}

	/** A 64x48 PNG in one colour taken from the path. */
	private static byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
