/*
 * Stand-in for the app-market server, which can't be had here. It serves the client's protocol
 * (GET .../appInterface/<action>/?k=v: JSON {state, data, msg}, data and msg Base64 of UTF-8 text)
 * from a catalog file, plus placeholder images and APK bytes. The app's hosts stay as written: a run
 * points the JVM's HTTP proxy at this server (useAsProxy), so it sees absolute request URIs.
 */
package store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StoreServer {
	private static final int PAGE_SIZE = 10;
	private static volatile long apkDelayMillis;

	private final HttpServer server;
	private final ExecutorService pool;
	private final JSONObject catalog;
	private final Map<String, JSONObject> apps = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> categories = new HashMap<String, JSONObject>();
	/** Comments per app id, oldest first; save_pin_lun appends. */
	private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	private int lastCommentId;

	private StoreServer(int port, File catalogFile) throws IOException {
		catalog = JSON.parseObject(new String(Files.readAllBytes(catalogFile.toPath()), StandardCharsets.UTF_8));
		for (JSONObject c : objects(catalog.getJSONArray("categories"))) {
			categories.put(c.getString("id"), c);
		}
		for (JSONObject app : objects(catalog.getJSONArray("apps"))) {
			apps.put(app.getString("id"), app);
			List<JSONObject> list = objects(app.getJSONArray("comments"));
			Collections.sort(list, (a, b) -> a.getString("create_time").compareTo(b.getString("create_time")));
			comments.put(app.getString("id"), list);
			for (JSONObject c : list) {
				lastCommentId = Math.max(lastCommentId, c.getIntValue("id"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "store-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StoreServer start(int port, File catalog) throws IOException {
		return new StoreServer(port, catalog);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Sends every HttpURLConnection of this JVM to the stand-in. */
	public static void useAsProxy(StoreServer s) {
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
	}

	/** Pause between 8 KB chunks of an APK body, so a test can catch a download mid-way. */
	public static void setApkDelayMillis(long millis) {
		apkDelayMillis = millis;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File file = new File(args.length > 1 ? args[1] : "stubs/store/catalog.json");
		System.out.println("store stand-in on port " + start(port, file).port());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String lower = path.toLowerCase(Locale.ROOT);
			int api = path.indexOf("/appInterface/");
			if (api >= 0) {
				String action = path.substring(api + "/appInterface/".length()).replace("/", "");
				JSONObject answer;
				synchronized (this) {
					answer = api(action, query(ex.getRequestURI().getRawQuery()));
				}
				send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
			} else if (lower.endsWith(".apk")) {
				// A path keeps "+" as it is; only %XX escapes are decoded.
				String file = ex.getRequestURI().getPath();
				apk(ex, file.substring(file.lastIndexOf('/') + 1));
			} else if (lower.matches(".*\\.(png|jpg|jpeg|gif)") || lower.contains("/images/")) {
				send(ex, 200, "image/png", png(path.hashCode()));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	private JSONObject api(String action, Map<String, String> q) {
		try {
			switch (action) {
			case "get_index_img":
				return ok(catalog.getJSONArray("banners"), "");
			case "get_search": {
				JSONArray keys = new JSONArray();
				for (Object key : catalog.getJSONArray("hotkeys")) {
					keys.add(new JSONObject().fluentPut("title", key));
				}
				return ok(keys, "");
			}
			case "get_class_app": {
				JSONArray out = new JSONArray();
				for (JSONObject c : objects(catalog.getJSONArray("categories"))) {
					if (c.getString("type").equals(q.get("type"))) {
						List<JSONObject> members = inCategory(c.getString("id"));
						out.add(new JSONObject().fluentPut("id", c.getString("id")).fluentPut("title", c.getString("title"))
								.fluentPut("items", items(members.subList(0, Math.min(8, members.size())))));
					}
				}
				return out.isEmpty() ? error() : ok(out, "");
			}
			case "get_type_list":
				checkRange(q.get("type"), 4);
				return page(items(inList("type_list", q.get("type"), null)), q);
			case "get_app_switch":
				if (q.containsKey("classid")) {
					JSONObject c = categories.get(q.get("classid"));
					if (c == null || !c.getString("type").equals(q.get("type"))) {
						return error();
					}
					return page(items(inCategory(c.getString("id"))), q);
				}
				checkRange(q.get("type"), 2);
				checkRange(q.get("type_no"), "1".equals(q.get("type")) ? 5 : 4);
				return page(items(inList("switch", q.get("type_no"), q.get("type"))), q);
			case "get_search_app": {
				String key = q.get("keyword").toLowerCase(Locale.ROOT);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject app : allApps()) {
					if (app.getString("title").toLowerCase(Locale.ROOT).contains(key)) {
						found.add(app);
					}
				}
				return page(items(found), q);
			}
			case "get_app_info": {
				JSONObject app = app(q.get("id"));
				return app == null ? answer("2", "", "没有找到该应用") : ok(detail(app), "");
			}
			case "get_app_version": {
				JSONObject app = app(q.get("id"));
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject v : app == null ? new ArrayList<JSONObject>() : objects(app.getJSONArray("versions"))) {
					JSONObject item = item(app);
					item.put("title", app.getString("title") + " " + v.getString("version"));
					item.put("size", size(v.getLongValue("bytes")));
					item.put("download_url", v.getString("download_url"));
					out.add(item);
				}
				return page(out, q);
			}
			case "get_pin_lun": {
				JSONObject app = app(q.get("id"));
				List<JSONObject> out = new ArrayList<JSONObject>();
				if (app != null) {
					List<JSONObject> list = comments.get(app.getString("id"));
					for (int i = list.size() - 1; i >= 0; i--) {
						out.add(comment(list, i));
					}
				}
				return page(out, q);
			}
			case "save_pin_lun": {
				JSONObject app = app(q.get("id"));
				String content = q.get("content");
				if (app == null || content == null || content.trim().isEmpty()) {
					return error();
				}
				JSONObject c = new JSONObject();
				c.put("id", String.valueOf(++lastCommentId));
				c.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
				c.put("useid", 0);
				c.put("name", "手机用户");
				c.put("icon", "");
				c.put("phone_model", "Android");
				c.put("retext", content);
				c.put("ll_source_type", 1);
				c.put("good", 0);
				c.put("parent_id", "");
				List<JSONObject> list = comments.get(app.getString("id"));
				list.add(c);
				return ok(comment(list, list.size() - 1), "评论成功");
			}
			default:
				return answer("0", "", "未知接口");
			}
		} catch (RuntimeException e) {
			return error();
		}
	}

	/** GameItemBean's keys, copied from an app record. */
	private JSONObject item(JSONObject app) {
		JSONObject item = new JSONObject(true);
		for (String key : new String[] { "id", "appid", "classid", "title", "rating", "tag", "tag_list", "icon", "download_url" }) {
			item.put(key, app.get(key));
		}
		item.put("size", size(app.getLongValue("bytes")));
		return item;
	}

	private List<JSONObject> items(List<JSONObject> apps) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject app : apps) {
			out.add(item(app));
		}
		return out;
	}

	/** GameDetailInfoBean's keys: the item plus the detail fields, its category, others of that category. */
	private JSONObject detail(JSONObject app) {
		JSONObject d = item(app);
		for (String key : new String[] { "time", "language", "system", "author", "version", "intro", "jietu" }) {
			d.put(key, app.get(key));
		}
		d.put("classic", categories.get(app.getString("classid")).getString("title"));
		List<JSONObject> others = inCategory(app.getString("classid"));
		others.remove(app);
		d.put("otherdownload", items(others.subList(0, Math.min(4, others.size()))));
		if (app.containsKey("wangpan")) {
			d.put("wangpan", app.getJSONArray("wangpan").toJSONString());
		}
		return d;
	}

	/** Comment i of an app's list (oldest first): floor number, reply count and quoted parent filled in. */
	private JSONObject comment(List<JSONObject> list, int i) {
		JSONObject c = new JSONObject(true);
		c.putAll(list.get(i));
		c.put("lou", String.valueOf(i + 1));
		int replies = 0;
		for (int j = 0; j < list.size(); j++) {
			JSONObject other = list.get(j);
			if (other.getString("parent_id").equals(c.getString("id"))) {
				replies++;
			}
			if (other.getString("id").equals(c.getString("parent_id"))) {
				JSONObject p = new JSONObject(true);
				for (String key : new String[] { "id", "phone_model", "retext", "ll_source_type", "create_time", "useid", "name" }) {
					p.put(key, other.getString(key));
				}
				p.put("lou_num", String.valueOf(j + 1));
				c.put("parent_obj", p.toJSONString());
			}
		}
		c.put("reply_count", String.valueOf(replies));
		return c;
	}

	private JSONObject app(String id) {
		return id == null ? null : apps.get(id);
	}

	private List<JSONObject> allApps() {
		return objects(catalog.getJSONArray("apps"));
	}

	private List<JSONObject> inCategory(String classid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject app : allApps()) {
			if (app.getString("classid").equals(classid)) {
				out.add(app);
			}
		}
		return out;
	}

	/** Apps whose membership array `field` holds number no; for the switch lists, only apps of category type `type`. */
	private List<JSONObject> inList(String field, String no, String type) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject app : allApps()) {
			if (app.getJSONArray(field).contains(Integer.parseInt(no))
					&& (type == null || categories.get(app.getString("classid")).getString("type").equals(type))) {
				out.add(app);
			}
		}
		return out;
	}

	/** Page q.page (0, 1, ...) of the answer objects; past the end is state 2. */
	private JSONObject page(List<JSONObject> list, Map<String, String> q) {
		int from = Integer.parseInt(q.get("page")) * PAGE_SIZE;
		if (from < 0) {
			return error();
		}
		if (from >= list.size()) {
			return none();
		}
		return ok(list.subList(from, Math.min(from + PAGE_SIZE, list.size())), "");
	}

	private static void checkRange(String value, int max) {
		int n = Integer.parseInt(value);
		if (n < 1 || n > max) {
			throw new IllegalArgumentException(value);
		}
	}

	private static JSONObject ok(Object data, String msg) {
		return answer("1", JSON.toJSONString(data), msg);
	}

	private static JSONObject none() {
		return answer("2", "", "没有更多数据了");
	}

	private static JSONObject error() {
		return answer("0", "", "参数错误");
	}

	private static JSONObject answer(String state, String data, String msg) {
		Base64.Encoder b64 = Base64.getEncoder();
		return new JSONObject(true).fluentPut("state", state)
				.fluentPut("data", b64.encodeToString(data.getBytes(StandardCharsets.UTF_8)))
				.fluentPut("msg", b64.encodeToString(msg.getBytes(StandardCharsets.UTF_8)));
	}

	private static String size(long bytes) {
		return bytes >= 1024 * 1024 ? String.format(Locale.ENGLISH, "%.2f MB", bytes / 1048576f)
				: String.format(Locale.ENGLISH, "%.2f KB", bytes / 1024f);
	}

	private static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.size(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	/** The APK (an app's or one of its versions') whose catalog URL ends in this file name. */
	private void apk(HttpExchange ex, String fileName) throws IOException {
		long size = -1;
		for (JSONObject app : allApps()) {
			List<JSONObject> candidates = objects(app.getJSONArray("versions"));
			candidates.add(app);
			for (JSONObject c : candidates) {
				if (c.getString("download_url").endsWith("/" + fileName)) {
					size = c.getLongValue("bytes");
				}
			}
		}
		if (size < 0) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		long start = range == null ? 0 : Long.parseLong(range.substring(range.indexOf('=') + 1, range.indexOf('-')));
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (start >= size) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
			ex.sendResponseHeaders(416, -1);
			return;
		}
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (size - 1) + "/" + size);
		}
		ex.sendResponseHeaders(range == null ? 200 : 206, size - start);
		int seed = fileName.hashCode();
		byte[] chunk = new byte[8192];
		try (OutputStream out = ex.getResponseBody()) {
			for (long pos = start; pos < size;) {
				int n = (int) Math.min(chunk.length, size - pos);
				for (int i = 0; i < n; i++, pos++) {
					chunk[i] = (byte) (pos * 31 + seed + (pos >>> 13));
				}
				out.write(chunk, 0, n);
				out.flush();
				if (apkDelayMillis > 0 && pos < size) {
					Thread.sleep(apkDelayMillis);
				}
			}
		} catch (IOException | InterruptedException e) {
			// the client went away (a paused download)
		}
	}

	private static byte[] png(int seed) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, 0x404040 | (seed & 0xbfbfbf));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
