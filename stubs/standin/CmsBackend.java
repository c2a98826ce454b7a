package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the video SDK's servers: the web-link host ishipin-sdk-web.galmevel.com and its
 * two LAN mirrors (172.31.0.2, 192.168.2.2), which serve the link file, the portal pages and the
 * CMS api (/api_cms/series|one|list) from the catalogue in stubs/data/cms/catalogue.json; and the
 * analytics collector (POST .../app.gif), which decodes the events it is sent and keeps them.
 * Play URLs point at the media host (MediaBackend.location: its loopback address, because the
 * SDK reads the playlists with Apache httpclient, which ignores the proxy settings).
 */
public class CmsBackend {

	static final String SEEDS = "(ishipin-sdk-web\\.galmevel\\.com|172\\.31\\.0\\.2|192\\.168\\.2\\.2)(:\\d+)?";
	/** The CMS api also answers on the SDK's default CMS host, used until a link look-up names another. */
	static final String CMS = "(ishipin-sdk-web\\.galmevel\\.com|172\\.31\\.0\\.2|192\\.168\\.2\\.2|cms\\.example)(:\\d+)?";
	static final String TRACKERS = "(ishipin-sdk-web\\.galmevel\\.com|172\\.31\\.0\\.2|192\\.168\\.2\\.2|analytics\\.example)(:\\d+)?";

	/** The analytics events received, decoded, in order of arrival. */
	public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The uploads refused because they came to no collector address, as "host path". */
	public static final List<String> refused = Collections.synchronizedList(new ArrayList<String>());
	/** The link look-ups and CMS requests answered, as "host path?query", in order. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private final JsonObject catalogue;
	private final Map<Integer, JsonObject> items = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> series = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> lists = new LinkedHashMap<Integer, JsonObject>();

	CmsBackend(StandInServer server) throws IOException {
		catalogue = JsonParser.parseString(new String(Files.readAllBytes(AppBackend.dataFile("cms/catalogue.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : catalogue.getAsJsonArray("items")) {
			items.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		for (JsonElement e : catalogue.getAsJsonArray("series")) {
			series.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		for (JsonElement e : catalogue.getAsJsonArray("lists")) {
			lists.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		server.route("GET", SEEDS, "/app/([^/]+)/web/ver_0\\.0\\.1a\\.json", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				requests.add(call.host + " " + call.path);
				return links(call);
			}
		});
		server.route("GET", SEEDS, "/web/(\\w+)/(\\w+)\\.html", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return page(call, call.group(1), call.group(2));
			}
		});
		server.route("GET", CMS, "/api_cms/(series|one|list)/(\\d+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				requests.add(call.host + " " + call.path + "?" + call.query);
				return cms(call, call.group(1), Integer.parseInt(call.group(2)));
			}
		});
		server.route("POST", TRACKERS, "(/.*)/app\\.gif|/app\\.gif", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return collect(call);
			}
		});
	}

	private boolean knownKey(String key) {
		for (JsonElement e : catalogue.getAsJsonArray("appkeys")) {
			if (e.getAsString().equals(key)) {
				return true;
			}
		}
		return false;
	}

	/** The link file: the home page and one page per category list, per language, on the asked host. */
	private StandInServer.Reply links(StandInServer.Call call) {
		if (!knownKey(call.group(1))) {
			return StandInServer.Reply.status(403);
		}
		JsonObject home = new JsonObject();
		JsonObject categories = new JsonObject();
		for (String lang : catalogue.getAsJsonObject("languages").keySet()) {
			home.addProperty(lang, "http://" + call.host + "/web/" + lang + "/index.html");
			for (JsonObject list : lists.values()) {
				String category = list.get("category").getAsString();
				if (!categories.has(category)) {
					categories.add(category, new JsonObject());
				}
				categories.getAsJsonObject(category).addProperty(lang, "http://" + call.host + "/web/" + lang + "/" + category + ".html");
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("homelink", home);
		answer.add("categorylinks", categories);
		return StandInServer.Reply.json(answer.toString());
	}

	/**
	 * A portal page: the items of every list (index) or of one category, each with its play link
	 * (and download link for a VOD), and the page's links to the SDK's other actions.
	 */
	private StandInServer.Reply page(StandInServer.Call call, String lang, String name) {
		JsonObject languages = catalogue.getAsJsonObject("languages");
		if (!languages.has(lang)) {
			return StandInServer.Reply.status(404);
		}
		String base = "http://" + call.host + "/web/" + lang + "/";
		if (name.equals("ad")) {
			return StandInServer.Reply.html("<html><head><title>" + languages.get(lang).getAsString()
					+ " · 推荐</title></head><body><a href=\"" + base + "index.html\">" + base + "index.html</a></body></html>");
		}
		StringBuilder body = new StringBuilder();
		for (JsonObject list : lists.values()) {
			if (!name.equals("index") && !name.equals(list.get("category").getAsString())) {
				continue;
			}
			String tab = list.get("res_name").getAsString();
			body.append("<h2>").append(tab).append("</h2>\n");
			for (JsonElement id : list.getAsJsonArray("items")) {
				JsonObject item = resObject(id.getAsInt());
				String query = "videoName=" + enc(item.get("res_name").getAsString()) + "&image=" + enc(item.get("image_hor_url").getAsString())
						+ "&tabName=" + enc(tab);
				if (item.get("res_type").getAsInt() == 70) {
					JsonObject first = episodes(item.get("id").getAsInt()).get(0);
					query = "type=series&id=" + first.get("id").getAsInt() + "&location=" + enc(first.get("location").getAsString())
							+ "&seriesid=" + item.get("id").getAsInt() + "&seriesname=" + enc(item.get("res_name").getAsString()) + "&" + query;
				} else {
					query = "type=" + (item.get("res_type").getAsInt() == 30 ? "channel" : "vod") + "&videoId=" + item.get("id").getAsInt()
							+ "&location=" + enc(item.get("location").getAsString()) + "&" + query;
				}
				body.append("<p>").append(item.get("res_name").getAsString());
				body.append(" <a href=\"dopoolinnersdk://playonline?").append(query).append("\">play</a>");
				if (item.get("res_type").getAsInt() == 80) {
					body.append(" <a href=\"dopoolinnersdk://download?").append(query).append("\">download</a>");
				}
				body.append("</p>\n");
			}
		}
		if (body.length() == 0) {
			return StandInServer.Reply.status(404);
		}
		for (String other : languages.keySet()) {
			if (!other.equals(lang)) {
				body.append("<a href=\"dopoolinnersdk://switchlanguage?languageType=").append(other).append("\">").append(other).append("</a>\n");
			}
		}
		String attributes = "{\"page\":\"" + name + "\",\"language\":\"" + lang + "\"}";
		body.append("<a href=\"dopoolinnersdk://analytics?event_id=page_view&attributes=")
				.append(enc(Base64.getEncoder().encodeToString(attributes.getBytes(StandardCharsets.UTF_8)))).append("\">view</a>\n");
		body.append("<a href=\"dopoolinnersdk://dopframe?url=")
				.append(enc(Base64.getEncoder().encodeToString((base + "ad.html").getBytes(StandardCharsets.UTF_8)))).append("\">ad</a>\n");
		body.append("<a href=\"dopoolinnersdk://enterplayhistory\">history</a>\n");
		body.append("<a href=\"dopoolinnersdk://enterdownload\">downloads</a>\n");
		return StandInServer.Reply.html("<html><head><title>" + languages.get(lang).getAsString() + "</title></head><body>\n" + body
				+ "</body></html>");
	}

	/** The CMS api; an unknown key is refused, an unknown id answers "no data". */
	private StandInServer.Reply cms(StandInServer.Call call, String kind, int id) {
		if (!knownKey(call.query.get("appkey"))) {
			return StandInServer.Reply.status(403);
		}
		if (kind.equals("one")) {
			JsonObject item = resObject(id);
			JsonArray answer = new JsonArray();
			if (item == null) {
				JsonObject none = new JsonObject();
				none.addProperty("status", 404);
				none.addProperty("message", "no data");
				item = none;
			}
			answer.add(item);
			return StandInServer.Reply.json(answer.toString());
		}
		int page = number(call.query.get("page"), 1);
		int size = number(call.query.get("pagesize"), 10);
		List<JsonObject> all = new ArrayList<JsonObject>();
		JsonObject head = null;
		if (kind.equals("series") && series.containsKey(id)) {
			head = resObject(id);
			all = episodes(id);
		} else if (kind.equals("list") && lists.containsKey(id)) {
			for (JsonElement e : lists.get(id).getAsJsonArray("items")) {
				JsonObject entry = new JsonObject();
				entry.addProperty("status", 120000);
				entry.add("res_obj", resObject(e.getAsInt()));
				entry.getAsJsonObject("res_obj").addProperty("tab_name", lists.get(id).get("res_name").getAsString());
				all.add(entry);
			}
		}
		int pages = (all.size() + size - 1) / size;
		JsonObject answer = new JsonObject();
		if (size <= 0 || page < 1 || page > pages) {
			answer.addProperty("status", 404);
			answer.addProperty("message", "no data");
			return StandInServer.Reply.json(answer.toString());
		}
		JsonArray objects = new JsonArray();
		for (JsonObject o : all.subList((page - 1) * size, Math.min(all.size(), page * size))) {
			objects.add(o);
		}
		answer.addProperty("message", "ok");
		answer.addProperty("page", page);
		answer.addProperty("total_pages", pages);
		answer.addProperty("total_results", all.size());
		answer.addProperty("num_results", objects.size());
		if (head != null) {
			answer.add("obj", head);
		}
		answer.add("objects", objects);
		return StandInServer.Reply.json(answer.toString());
	}

	/** An item or a series as the CMS describes it (status 92000), or null when unknown. */
	private JsonObject resObject(int id) {
		JsonObject source = items.containsKey(id) ? items.get(id) : series.get(id);
		JsonObject o;
		if (source == null) {
			JsonObject generated = generatedEpisode(id);
			if (generated == null) {
				return null;
			}
			o = generated;
		} else {
			o = source.deepCopy();
			o.remove("episodes");
			o.remove("generated_episodes");
		}
		o.addProperty("status", 92000);
		if (!o.has("res_type")) {
			o.addProperty("res_type", 70);
		}
		o.addProperty("image_hor_url", "http://ishipin-sdk-web.galmevel.com/img/" + id + "_h.png");
		o.addProperty("image_ver_url", "http://ishipin-sdk-web.galmevel.com/img/" + id + "_v.png");
		if (o.get("res_type").getAsInt() != 70) {
			o.addProperty("location", MediaBackend.location(id));
		}
		if (o.has("series_id")) {
			o.addProperty("series_name", series.get(o.get("series_id").getAsInt()).get("res_name").getAsString());
		}
		return o;
	}

	/** An episode of a series whose episodes the catalogue gives as a numbered run. */
	private JsonObject generatedEpisode(int id) {
		for (JsonObject s : series.values()) {
			JsonObject run = s.getAsJsonObject("generated_episodes");
			if (run != null && id >= run.get("first_id").getAsInt() && id < run.get("first_id").getAsInt() + run.get("count").getAsInt()) {
				int n = id - run.get("first_id").getAsInt() + 1;
				JsonObject o = new JsonObject();
				o.addProperty("id", id);
				o.addProperty("res_type", 80);
				o.addProperty("series_id", s.get("id").getAsInt());
				o.addProperty("title", "第" + n + "集");
				o.addProperty("res_name", s.get("res_name").getAsString() + " " + n);
				o.addProperty("duration", run.get("duration").getAsInt());
				return o;
			}
		}
		return null;
	}

	private List<JsonObject> episodes(int seriesId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonObject s = series.get(seriesId);
		if (s.has("episodes")) {
			for (JsonElement e : s.getAsJsonArray("episodes")) {
				out.add(resObject(e.getAsInt()));
			}
		} else {
			JsonObject run = s.getAsJsonObject("generated_episodes");
			for (int i = 0; i < run.get("count").getAsInt(); i++) {
				out.add(resObject(run.get("first_id").getAsInt() + i));
			}
		}
		return out;
	}

	/**
	 * The collector: the body's data field is URL-encoded Base64 of gzip of one event written as
	 * {key=value,...}; it is decoded and kept. A request it cannot decode is refused.
	 */
	private StandInServer.Reply collect(StandInServer.Call call) {
		// on the SDK's hosts the collector sits beside the portal pages, whose folder the SDK reports to
		String dir = call.group(1) == null ? "" : call.group(1);
		boolean pages = dir.matches("/web/\\w+") && catalogue.getAsJsonObject("languages").has(dir.substring(5));
		if (call.host.startsWith("analytics.example") ? !dir.isEmpty() : !pages) {
			refused.add(call.host + " " + call.path);
			return StandInServer.Reply.status(404);
		}
		if (!"Api".equals(call.query.get("m")) || !"saveAction".equals(call.query.get("a"))) {
			return StandInServer.Reply.status(400);
		}
		String data = null;
		for (String pair : call.body.split("&")) {
			if (pair.startsWith("data=")) {
				data = pair.substring(5);
			}
		}
		try {
			byte[] zipped = Base64.getMimeDecoder().decode(URLDecoder.decode(data, "UTF-8"));
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) > 0) {
				text.write(chunk, 0, n);
			}
			Map<String, String> event = fields(new String(text.toByteArray(), StandardCharsets.UTF_8));
			if (event == null) {
				return StandInServer.Reply.status(400);
			}
			events.add(event);
			return StandInServer.Reply.json("{\"status\":\"ok\"}");
		} catch (RuntimeException | IOException e) {
			return StandInServer.Reply.status(400);
		}
	}

	/** {a=1,b={c=2,d=3}} as a map of its top-level keys, or null when it is not of that form. */
	static Map<String, String> fields(String text) {
		if (!text.startsWith("{") || !text.endsWith("}")) {
			return null;
		}
		Map<String, String> out = new LinkedHashMap<String, String>();
		int depth = 0;
		int start = 1;
		for (int i = 1; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '{') {
				depth++;
			} else if (c == '}' && depth > 0) {
				depth--;
			} else if ((c == ',' && depth == 0) || i == text.length() - 1) {
				String field = text.substring(start, i);
				int eq = field.indexOf('=');
				if (eq > 0) {
					out.put(field.substring(0, eq), field.substring(eq + 1));
				}
				start = i + 1;
			}
		}
		return out;
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static String enc(String text) {
		try {
			return java.net.URLEncoder.encode(text, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
