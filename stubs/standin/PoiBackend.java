package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the backend's hotspot (POI) service on service.example: the POIs near a point, one
 * POI's details and its home page, all answered from the POI list in stubs/data/poi/pois.json.
 */
public class PoiBackend {

	static final String HOST = "service\\.example";

	/** The fields of a POI that the nearby list carries; the detail carries them all. */
	private static final String[] INTRO = { "id", "name", "addr", "type", "p_class", "longitude", "latitude" };

	/** The vicinity queries received, in order. */
	public static final List<JsonObject> vicinityQueries = Collections.synchronizedList(new ArrayList<JsonObject>());

	PoiBackend(StandInServer server) {
		server.route("POST", HOST, "/wj-app/poi/vicinity", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return vicinity(call);
			}
		});
		server.route("GET", HOST, "/wj-app/poi/detail/([^/]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				JsonObject poi = find(call.group(1));
				if (poi == null) {
					return AppBackend.error("30001", "no such poi");
				}
				return AppBackend.ok(poi.deepCopy());
			}
		});
		server.route("GET", HOST, "/wj-app/poi/home/([^/]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				JsonObject poi = find(call.group(1));
				if (poi == null) {
					return StandInServer.Reply.status(404);
				}
				return StandInServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>"
						+ AppBackend.text(poi, "name") + "</title></head><body><h1>" + AppBackend.text(poi, "name")
						+ "</h1><p>" + AppBackend.text(poi, "addr") + "</p><p>" + AppBackend.text(poi, "open_time")
						+ "</p></body></html>");
			}
		});
	}

	/** The POIs within q_distance metres of (longitude, latitude). */
	private StandInServer.Reply vicinity(StandInServer.Call call) throws IOException {
		JsonObject query = AppBackend.parseObject(call.body);
		double lng;
		double lat;
		double radius;
		try {
			lng = Double.parseDouble(AppBackend.text(query, "longitude"));
			lat = Double.parseDouble(AppBackend.text(query, "latitude"));
			radius = Double.parseDouble(AppBackend.text(query, "q_distance"));
		} catch (RuntimeException e) {
			return AppBackend.error("10001", "bad vicinity query");
		}
		vicinityQueries.add(query);
		JsonArray found = new JsonArray();
		for (JsonElement element : pois()) {
			JsonObject poi = element.getAsJsonObject();
			double distance = metres(lat, lng, Double.parseDouble(AppBackend.text(poi, "latitude")),
					Double.parseDouble(AppBackend.text(poi, "longitude")));
			if (distance <= radius) {
				JsonObject intro = new JsonObject();
				for (String field : INTRO) {
					intro.add(field, poi.get(field));
				}
				found.add(intro);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("poi_infos", found);
		return AppBackend.ok(answer);
	}

	private static JsonArray pois() throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(AppBackend.dataFile("poi/pois.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonArray();
	}

	private static JsonObject find(String id) throws IOException {
		for (JsonElement element : pois()) {
			if (AppBackend.text(element.getAsJsonObject(), "id").equals(id)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
