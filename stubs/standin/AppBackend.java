package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own backend (app.service.example, app.portal.example,
 * service.portal.example, ...): device registration and the ad reports, with the state kept in
 * memory. Answers use the backend's envelope: error_code "00000" on success, another code with
 * error_des on failure.
 */
public class AppBackend {

	static final String SERVICE = "app\\.service\\.example";
	static final String PORTAL = "service\\.portal\\.example";

	/** The device reports received, by sys_id. */
	public static final Map<String, JsonObject> deviceReports = new ConcurrentHashMap<String, JsonObject>();
	/** The token made for each device, by sys_id. */
	public static final Map<String, String> deviceTokens = new ConcurrentHashMap<String, String>();
	/** The ad events received, in order. */
	public static final List<JsonObject> adEvents = Collections.synchronizedList(new ArrayList<JsonObject>());

	AppBackend(StandInServer server) {
		// the page the app probes to tell whether the internet is reachable
		server.route("GET", "www\\.baidu\\.com", "/", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return StandInServer.Reply.html("<html><body>online</body></html>");
			}
		});
		server.route("POST", SERVICE, "/wj-app/report/sysenv", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return reportDevice(call);
			}
		});
		server.route("GET", PORTAL, "/wadapi/ad/res/(\\w+\\.png)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return file("ads/" + call.group(1), "image/png");
			}
		});
		server.route("POST", PORTAL, "/wadapi/ad/performdata", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return recordAdEvent(call);
			}
		});
	}

	/** A file of the stand-in's data folder (stubs/data, or the folder the property standin.data names). */
	public static File dataFile(String name) {
		return new File(System.getProperty("standin.data", "stubs/data"), name);
	}

	static StandInServer.Reply file(String name, String contentType) throws IOException {
		File file = dataFile(name);
		if (!file.isFile()) {
			return StandInServer.Reply.status(404);
		}
		return new StandInServer.Reply(200, contentType, Files.readAllBytes(file.toPath()));
	}

	static JsonObject parseObject(String body) {
		try {
			return JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String text(JsonObject object, String name) {
		return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
	}

	static StandInServer.Reply ok(JsonObject answer) {
		answer.addProperty("error_code", "00000");
		answer.addProperty("error_des", "");
		return StandInServer.Reply.json(answer.toString());
	}

	static StandInServer.Reply error(String code, String description) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error_code", code);
		answer.addProperty("error_des", description);
		return StandInServer.Reply.json(answer.toString());
	}

	private StandInServer.Reply reportDevice(StandInServer.Call call) {
		JsonObject report = parseObject(call.body);
		if (report == null || text(report, "sys_id").isEmpty()) {
			return error("10001", "bad device report");
		}
		String sysId = text(report, "sys_id");
		deviceReports.put(sysId, report);
		String token = deviceTokens.get(sysId);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			deviceTokens.put(sysId, token);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("token", token);
		return ok(answer);
	}

	private StandInServer.Reply recordAdEvent(StandInServer.Call call) {
		JsonObject event = parseObject(call.body);
		if (event == null || text(event, "ad_id").isEmpty()) {
			return error("10001", "bad ad event");
		}
		adEvents.add(event);
		return ok(new JsonObject());
	}
}
