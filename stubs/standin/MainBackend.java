package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend calls of the main screen and its services, which cannot be reached
 * here: the version check, the latest splash ads, the discovery contents and banners (with their
 * ETags), the hotspot lookups (shop, poster, check), the push client binding and the web pages
 * the in-app browser and the Net tab's portal load. Operator data comes from stubs/data/main/
 * (versions, hotspots with their shops and posters, contents, banners, pages) and
 * stubs/data/ads.json; what the app sends (checks, bindings, poster views) is kept in memory.
 */
public class MainBackend {

	static final String PORTAL = "app\\.portal\\.example";
	static final String SERVICE = "app\\.service\\.example";
	static final String AD = "service\\.portal\\.example";

	/** The hotspot checks received (mac/check), their MACs in order. */
	public static final List<String> macChecks = Collections.synchronizedList(new ArrayList<String>());
	/** The push client id bound for each device, by sys_id. */
	public static final Map<String, String> clients = new ConcurrentHashMap<String, String>();
	/** The poster pages shown: "news_id mac sys_id", in order. */
	public static final List<String> posterViews = Collections.synchronizedList(new ArrayList<String>());

	MainBackend(StandInServer server) {
		server.route("GET", PORTAL, "/wj-app/software/version/check/(\\w+)/(\\d+)/(\\w+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return checkVersion(call.group(1), Integer.parseInt(call.group(2)), call.group(3));
			}
		});
		server.route("POST", AD, "/wadapi/ad/getlatest", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return latestAds(AppBackend.parseObject(call.body));
			}
		});
		server.route("GET", SERVICE, "/wj-app/discovery/([\\w-]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				JsonArray contents = data("discovery.json").getAsJsonArray("cont");
				return tagged("cont", contents, call.header("If-None-Match"));
			}
		});
		server.route("GET", SERVICE, "/wj-app/banner/new/([\\w-]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				// the banners for every hotspot and those of the caller's own
				JsonArray banners = new JsonArray();
				for (JsonElement banner : data("banners.json").getAsJsonArray("banner")) {
					String scope = AppBackend.text(banner.getAsJsonObject(), "scope");
					if (scope.equals("all") || scope.equals(call.group(1))) {
						banners.add(banner);
					}
				}
				if (banners.size() == 0) {
					return AppBackend.error("24000", "no banner");
				}
				return tagged("banner", banners, call.header("If-None-Match"));
			}
		});
		server.route("GET", PORTAL, "/wj-app/mac/shop/(\\w+)/([^/]+)/([\\w-]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				JsonObject hotspot = hotspot(call.group(3));
				if (hotspot == null || !hotspot.has("shop")) {
					return AppBackend.error("21001", "unknown hotspot");
				}
				return AppBackend.ok(hotspot.getAsJsonObject("shop").deepCopy());
			}
		});
		server.route("GET", PORTAL, "/wj-app/mac/himage/(\\w+)/([^/]+)/([\\w-]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				// a hotspot without a poster gets an empty one
				JsonObject hotspot = hotspot(call.group(3));
				if (hotspot == null || !hotspot.has("poster")) {
					return AppBackend.ok(new JsonObject());
				}
				return AppBackend.ok(hotspot.getAsJsonObject("poster").deepCopy());
			}
		});
		server.route("GET", PORTAL, "/wj-app/mac/check/([\\w-]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				macChecks.add(call.group(1));
				if (hotspot(call.group(1)) == null) {
					return AppBackend.error("21001", "unknown hotspot");
				}
				return AppBackend.ok(new JsonObject());
			}
		});
		server.route("POST", PORTAL, "/wj-app/client/bind", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				JsonObject bind = AppBackend.parseObject(call.body);
				if (bind == null || AppBackend.text(bind, "sys_id").isEmpty() || AppBackend.text(bind, "cid").isEmpty()) {
					return AppBackend.error("10001", "bad client binding");
				}
				clients.put(AppBackend.text(bind, "sys_id"), AppBackend.text(bind, "cid"));
				return AppBackend.ok(new JsonObject());
			}
		});
		pages(server);
	}

	/** The web pages: discovery pages, posters, the hotspot portal, help and terms. */
	private void pages(StandInServer server) {
		server.route("GET", PORTAL, "/wj-app/discovery/url/(\\d+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				for (JsonElement content : data("discovery.json").getAsJsonArray("cont")) {
					if (AppBackend.text(content.getAsJsonObject(), "id").equals(call.group(1))) {
						return page(AppBackend.text(content.getAsJsonObject(), "cont"), "");
					}
				}
				return StandInServer.Reply.status(404);
			}
		});
		server.route("GET", PORTAL, "/wj-app/poster/(\\w+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				for (JsonElement hotspot : data("shops.json").getAsJsonArray("hotspots")) {
					JsonObject poster = hotspot.getAsJsonObject().getAsJsonObject("poster");
					if (poster != null && AppBackend.text(poster, "id").equals(call.group(1))) {
						posterViews.add(call.query.get("news_id") + " " + call.query.get("mac") + " "
								+ call.query.get("sys_id"));
						return page(AppBackend.text(poster, "name"), "");
					}
				}
				return StandInServer.Reply.status(404);
			}
		});
		server.route("GET", "app\\.wifi-portal\\.example", "/wj-app/mac/website/01/([^/]+)/([\\w-]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				JsonObject hotspot = hotspot(call.group(2));
				if (hotspot == null || !hotspot.has("shop")) {
					return StandInServer.Reply.status(404);
				}
				return page(AppBackend.text(hotspot.getAsJsonObject("shop"), "name"), "欢迎使用爱辽宁免费WiFi");
			}
		});
		StandInServer.Route help = new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return AppBackend.file("main/pages/help.html", "text/html; charset=UTF-8");
			}
		};
		server.route("GET", PORTAL, "/wj-app-info/help/index.html", help);
		server.route("GET", "www\\.service-site\\.example", "/wj-app-info/help/index.html", help);
		server.route("GET", "203\\.0\\.113\\.42:9215", "/wj-app-info/service/index.html", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return AppBackend.file("main/pages/service.html", "text/html; charset=UTF-8");
			}
		});
	}

	/**
	 * The newest version published for the platform and type; its force flag is set when the
	 * caller's version is below the oldest one still supported.
	 */
	static StandInServer.Reply checkVersion(String os, int callerCode, String type) throws IOException {
		JsonObject newest = null;
		for (JsonElement element : data("versions.json").getAsJsonArray("versions")) {
			JsonObject version = element.getAsJsonObject();
			if (AppBackend.text(version, "os").equals(os) && AppBackend.text(version, "ver_type").equals(type)
					&& (newest == null || code(version, "version_code") > code(newest, "version_code"))) {
				newest = version;
			}
		}
		if (newest == null) {
			return AppBackend.error("30001", "no version published");
		}
		JsonObject answer = new JsonObject();
		for (String field : new String[] { "version_code", "target_version", "change_desc", "uri", "ver_type" }) {
			answer.addProperty(field, AppBackend.text(newest, field));
		}
		answer.addProperty("force_flg", callerCode < code(newest, "force_below") ? "1" : "0");
		return AppBackend.ok(answer);
	}

	/**
	 * The operator's splash ads (stubs/data/ads.json) for the caller's channel and point: 20001
	 * when there are none, 20002 when the caller already has the ones of that up_time.
	 */
	static StandInServer.Reply latestAds(JsonObject request) throws IOException {
		if (request == null) {
			return AppBackend.error("10001", "bad ad request");
		}
		JsonObject ads = AppBackend.parseObject(new String(
				Files.readAllBytes(AppBackend.dataFile("ads.json").toPath()), StandardCharsets.UTF_8));
		if (!AppBackend.text(ads, "channel").equals(AppBackend.text(request, "channel"))
				|| !AppBackend.text(ads, "point").equals(AppBackend.text(request, "point"))
				|| ads.getAsJsonArray("resource").size() == 0) {
			return AppBackend.error("20001", "no ads");
		}
		if (AppBackend.text(ads, "up_time").equals(AppBackend.text(request, "up_time"))) {
			return AppBackend.error("20002", "ads unchanged");
		}
		return AppBackend.ok(ads);
	}

	/**
	 * A list with its ETag (a digest of the list). A caller that already has that ETag gets
	 * 20002, the backend's "unchanged" (as for the ads), and keeps what it has.
	 */
	static StandInServer.Reply tagged(String name, JsonArray list, String ifNoneMatch) {
		String etag = digest(list.toString());
		if (etag.equals(ifNoneMatch)) {
			return AppBackend.error("20002", "unchanged");
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("eTag", etag);
		answer.add(name, list);
		return AppBackend.ok(answer);
	}

	/** The hotspot of the data file with that MAC (in the app's form, AA-BB-...), or null. */
	static JsonObject hotspot(String mac) throws IOException {
		for (JsonElement hotspot : data("shops.json").getAsJsonArray("hotspots")) {
			if (AppBackend.text(hotspot.getAsJsonObject(), "mac").equalsIgnoreCase(mac.replace(':', '-'))) {
				return hotspot.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject data(String name) throws IOException {
		return AppBackend.parseObject(new String(
				Files.readAllBytes(AppBackend.dataFile("main/" + name).toPath()), StandardCharsets.UTF_8));
	}

	private static StandInServer.Reply page(String title, String text) {
		return StandInServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
	}

	private static int code(JsonObject version, String field) {
		String value = AppBackend.text(version, field);
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	private static String digest(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
