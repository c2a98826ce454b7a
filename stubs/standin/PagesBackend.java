package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the pages the older screens probe and load, which cannot be reached here: the
 * order page of the portal app (app.portal.example/portal-app/discovery/url/<id>, from the
 * discovery contents of stubs/data/main/discovery.json), the service terms on 203.0.113.20:9215,
 * the POIs' short links on service.example (a redirect to the POI's home address of
 * stubs/data/poi/pois.json) and the Wi-Fi portal of the access controller on 203.0.113.10:8088.
 * The portal (stubs/data/pages/portal.json: the controller and the station it serves, this
 * phone) opens a session for the station when its online page is asked for, writes that
 * session's data as JSON into the page's first HTML comment, and ends it on log-out.
 */
public class PagesBackend {

	static final String PORTAL_APP = "app\\.portal\\.example";
	static final String AC = "203\\.0\\.113\\.10:8088";
	static final String ONLINE = "/iLN/AggrInfo/mobile/online/";

	/** The open portal sessions, by the station's MAC. */
	public static final Map<String, JsonObject> sessions = new ConcurrentHashMap<String, JsonObject>();
	private static final AtomicInteger flows = new AtomicInteger(700000);

	PagesBackend(StandInServer server) {
		server.route("GET", PORTAL_APP, "/portal-app/discovery/url/(\\d+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				for (JsonElement content : MainBackend.data("discovery.json").getAsJsonArray("cont")) {
					if (AppBackend.text(content.getAsJsonObject(), "id").equals(call.group(1))) {
						return orderPage(AppBackend.text(content.getAsJsonObject(), "cont"), call.group(1));
					}
				}
				return StandInServer.Reply.status(404);
			}
		});
		server.route("GET", "203\\.0\\.113\\.20:9215", "/wj-app-info/service/index.html", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return AppBackend.file("main/pages/service.html", "text/html; charset=UTF-8");
			}
		});
		server.route("GET", PoiBackend.HOST, "/wj-app/poi/link/([^/]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return poiLink(call);
			}
		});
		server.route("GET", AC, ONLINE + "index\\.jsp", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return online();
			}
		});
		server.route("GET", AC, ONLINE + "logout\\.jsp", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				for (Map.Entry<String, JsonObject> session : sessions.entrySet()) {
					if (AppBackend.text(session.getValue(), "Uuid").equals(call.query.get("Uuid"))) {
						sessions.remove(session.getKey());
					}
				}
				return StandInServer.Reply.status(302).header("Location", "http://203.0.113.10:8088" + ONLINE + "logoutResult.jsp");
			}
		});
		server.route("GET", AC, ONLINE + "logoutResult\\.jsp", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return StandInServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>下线</title></head>"
						+ "<body><p>您已成功下线</p></body></html>");
			}
		});
	}

	/** The POI's home address (with the query the caller sent), or 404 for a POI without one. */
	private static StandInServer.Reply poiLink(StandInServer.Call call) throws IOException {
		JsonElement pois = JsonParser.parseString(new String(
				Files.readAllBytes(AppBackend.dataFile("poi/pois.json").toPath()), StandardCharsets.UTF_8));
		for (JsonElement element : pois.getAsJsonArray()) {
			JsonObject poi = element.getAsJsonObject();
			if (AppBackend.text(poi, "id").equals(call.group(1)) && !AppBackend.text(poi, "poi_home_url").isEmpty()) {
				StringBuilder location = new StringBuilder("http://" + AppBackend.text(poi, "poi_home_url"));
				char glue = '?';
				for (Map.Entry<String, String> param : call.query.entrySet()) {
					location.append(glue).append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
					glue = '&';
				}
				return StandInServer.Reply.status(302).header("Location", location.toString());
			}
		}
		return StandInServer.Reply.status(404);
	}

	/** The portal's online page for the station, in a session opened now or earlier. */
	private static StandInServer.Reply online() throws IOException {
		JsonObject portal = AppBackend.parseObject(new String(
				Files.readAllBytes(AppBackend.dataFile("pages/portal.json").toPath()), StandardCharsets.UTF_8));
		JsonObject station = portal.getAsJsonObject("station");
		String mac = AppBackend.text(station, "userMac");
		JsonObject session = sessions.get(mac);
		if (session == null) {
			session = new JsonObject();
			for (String field : new String[] { "acName", "ssid", "wlanapmac", "wanIP", "freeIndexURL", "payIndexURL" }) {
				session.addProperty(field, AppBackend.text(portal, field));
			}
			for (String field : new String[] { "username", "userIP", "userMac" }) {
				session.addProperty(field, AppBackend.text(station, field));
			}
			session.addProperty("Uuid", UUID.randomUUID().toString().replace("-", ""));
			session.addProperty("flowID", String.valueOf(flows.incrementAndGet()));
			session.addProperty("isWJAuth", "1");
			sessions.put(mac, session);
		}
		return StandInServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>在线</title></head>\n<!--\n"
				+ session + "\n-->\n<body><h1>您已在线</h1><p>" + AppBackend.text(session, "ssid") + " "
				+ AppBackend.text(session, "userIP") + "</p><a href=\"http://203.0.113.10:8088" + ONLINE + "logout.jsp?Uuid="
				+ AppBackend.text(session, "Uuid") + "\">下线</a></body></html>");
	}

	/** The order page, whose buttons call the app's JavaScript bridge. */
	private static StandInServer.Reply orderPage(String title, String id) {
		String share = "{\"title\":\"" + title + "\",\"content\":\"" + title
				+ "\",\"webUrl\":\"http://app.portal.example/portal-app/discovery/url/" + id + "\"}";
		return StandInServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><button onclick='bridge.shareWXMoments(JSON.stringify(" + share + "))'>分享</button>"
				+ "<button onclick=\"bridge.shake()\">摇一摇</button></body></html>");
	}
}
