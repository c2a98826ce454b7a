package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the backend's push-rule, promotion and message services (app.example over https,
 * app.service.example, api.example, service.example): each user's push rules with an ETag, the
 * promotions of stubs/data/promo/activities.json with the shares reported for them, and the
 * message centre over stubs/data/promo/messages.json. Users are told apart by their token; a
 * request without one is answered 29001 (authorization lost).
 */
public class PromoBackend {

	static final String RULE_HOST = "app\\.example";
	static final String API = "api\\.example";
	static final String MSG_HOST = "service\\.example";

	/** Each user's push rules, by token. */
	public static final Map<String, JsonArray> rules = new ConcurrentHashMap<String, JsonArray>();
	/** The ETag of each user's push rules, by token. */
	public static final Map<String, String> ruleTags = new ConcurrentHashMap<String, String>();
	/** The shares reported: token, activity id and the content it sent, decrypted. */
	public static final List<String[]> shares = Collections.synchronizedList(new ArrayList<String[]>());
	/** The messages, oldest first: those of the data file, then any published later. */
	public static final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<JsonObject>());
	/** The messages each user was told of (msg/newCnt) and was sent (msg/info), by token. */
	private static final Map<String, Set<String>> told = new ConcurrentHashMap<String, Set<String>>();
	private static final Map<String, Set<String>> sent = new ConcurrentHashMap<String, Set<String>>();

	PromoBackend(StandInServer server) {
		for (JsonElement message : array("promo/messages.json")) {
			messages.add(message.getAsJsonObject());
		}
		server.route("GET", RULE_HOST, "/app/pushmsgrule/rule", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				String token = call.header("token");
				if (isBlank(token)) {
					return AppBackend.error("29001", "token invalid");
				}
				JsonArray stored = userRules(token);
				String tag = ruleTags.get(token);
				if (tag.equals(call.header("If-None-Match"))) {
					return StandInServer.Reply.status(304).header("ETag", tag);
				}
				return ruleReply(stored, tag);
			}
		});
		server.route("POST", RULE_HOST, "/app/pushmsgrule/rule", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return saveRules(call);
			}
		});
		server.route("GET", AppBackend.SERVICE, "/wj-app/activities/newest/([^/]*)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				if (isBlank(call.header("token"))) {
					return AppBackend.error("29001", "token invalid");
				}
				// the list's version: it changes whenever the data file's promotions do
				String tag = Integer.toHexString(array("promo/activities.json").toString().hashCode());
				if (tag.equals(call.header("If-None-Match"))) {
					return StandInServer.Reply.status(304).header("ETag", tag);
				}
				JsonArray info = new JsonArray();
				for (JsonElement activity : array("promo/activities.json")) {
					JsonObject item = activity.getAsJsonObject().deepCopy();
					item.addProperty("server_t", now());
					info.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("ETag", tag);
				answer.add("info", info);
				return AppBackend.ok(answer).header("ETag", tag);
			}
		});
		server.route("GET", API, "/app/activities/info/([^/]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				JsonObject activity = activity(call.group(1));
				if (activity == null) {
					return AppBackend.error("40004", "no such activity");
				}
				String tag = AppBackend.text(activity, "etag");
				if (tag.equals(call.header("If-None-Match"))) {
					return StandInServer.Reply.status(304).header("ETag", tag);
				}
				activity.addProperty("server_t", now());
				return AppBackend.ok(activity);
			}
		});
		server.route("POST", AppBackend.SERVICE, "/wj-app/market/share/([^/]+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return share(call);
			}
		});
		server.route("GET", "app\\.portal\\.example", "/wj-app-info/promo/img/(\\d+\\.png)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return AppBackend.file("promo/img/" + call.group(1), "image/png");
			}
		});
		server.route("GET", "app\\.portal\\.example", "/wj-app-info/promo/(\\d+)\\.html", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				JsonObject activity = activity(call.group(1));
				if (activity == null) {
					return StandInServer.Reply.status(404);
				}
				return StandInServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>"
						+ AppBackend.text(activity, "title") + "</title></head><body><h1>" + AppBackend.text(activity, "title")
						+ "</h1><p>" + AppBackend.text(activity, "summary") + "</p></body></html>");
			}
		});
		server.route("POST", MSG_HOST, "/wj-app/msg/newCnt", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return newCount(call);
			}
		});
		server.route("GET", MSG_HOST, "/wj-app/msg/info/(\\d+)/(\\d+)", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return info(call);
			}
		});
	}

	/** A message the operator sends from now on (for all users). */
	public static void publish(JsonObject message) {
		messages.add(message);
	}

	private static JsonArray array(String name) {
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(AppBackend.dataFile(name).toPath()),
					StandardCharsets.UTF_8)).getAsJsonArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** The server's time, as the app's messages carry it. */
	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static JsonObject activity(String id) {
		for (JsonElement activity : array("promo/activities.json")) {
			if (id.equals(AppBackend.text(activity.getAsJsonObject(), "id"))) {
				return activity.getAsJsonObject().deepCopy();
			}
		}
		return null;
	}

	/** The user's rules; a new user starts with the defaults of the data file. */
	private static synchronized JsonArray userRules(String token) {
		if (!rules.containsKey(token)) {
			rules.put(token, array("promo/rules.json"));
			ruleTags.put(token, "1");
		}
		return rules.get(token);
	}

	private static StandInServer.Reply ruleReply(JsonArray stored, String tag) {
		JsonObject answer = new JsonObject();
		answer.addProperty("ETag", tag);
		answer.add("rules", stored.deepCopy());
		return AppBackend.ok(answer).header("ETag", tag);
	}

	/** Stores the switches sent for the user's known rules and gives the rules a new ETag. */
	private static synchronized StandInServer.Reply saveRules(StandInServer.Call call) {
		String token = call.header("token");
		if (isBlank(token)) {
			return AppBackend.error("29001", "token invalid");
		}
		JsonArray stored = userRules(token);
		JsonObject body = AppBackend.parseObject(call.body);
		if (body == null || !body.has("rules") || !body.get("rules").isJsonArray()) {
			return AppBackend.error("10001", "no rules");
		}
		JsonArray changed = stored.deepCopy();
		for (JsonElement sentRule : body.getAsJsonArray("rules")) {
			JsonObject rule = sentRule.getAsJsonObject();
			String onOff = AppBackend.text(rule, "on_off");
			JsonObject known = null;
			for (JsonElement storedRule : changed) {
				if (AppBackend.text(storedRule.getAsJsonObject(), "rule_id").equals(AppBackend.text(rule, "rule_id"))) {
					known = storedRule.getAsJsonObject();
				}
			}
			if (known == null || !(onOff.equals("0") || onOff.equals("1"))) {
				return AppBackend.error("10001", "bad rule " + rule);
			}
			known.addProperty("on_off", onOff);
		}
		rules.put(token, changed);
		String tag = String.valueOf(Integer.parseInt(ruleTags.get(token)) + 1);
		ruleTags.put(token, tag);
		return ruleReply(changed, tag);
	}

	/**
	 * Records a share: cont is the user's encrypted phone in 3DES (CBC, PKCS5), keyed with the
	 * request's Date and the activity id ("date_id"), the activity id as IV, in Base64.
	 */
	private static StandInServer.Reply share(StandInServer.Call call) {
		String token = call.header("token");
		if (isBlank(token)) {
			return AppBackend.error("29001", "token invalid");
		}
		String id = call.group(1);
		if (activity(id) == null) {
			return AppBackend.error("40004", "no such activity");
		}
		JsonObject body = AppBackend.parseObject(call.body);
		String content;
		try {
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(
					new DESedeKeySpec((call.header("Date") + "_" + id).getBytes(StandardCharsets.UTF_8))),
					new IvParameterSpec(id.getBytes(StandardCharsets.UTF_8)));
			content = new String(cipher.doFinal(Base64.getMimeDecoder().decode(AppBackend.text(body, "cont"))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return AppBackend.error("10002", "cont cannot be read");
		}
		shares.add(new String[] { token, id, content });
		return AppBackend.ok(new JsonObject());
	}

	/** The type's messages created after time ("0": all of them), oldest first. */
	private static List<JsonObject> since(String type, String time) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (messages) {
			for (JsonObject message : messages) {
				if (type.equals(AppBackend.text(message, "msgType"))
						&& AppBackend.text(message, "createTime").compareTo(time) > 0) {
					found.add(message);
				}
			}
		}
		return found;
	}

	private static Set<String> of(Map<String, Set<String>> sets, String token) {
		Set<String> set = sets.get(token);
		if (set == null) {
			set = Collections.synchronizedSet(new HashSet<String>());
			sets.put(token, set);
		}
		return set;
	}

	/**
	 * msgTimeStr is "type|time,..." (or "0" on the first call): for each type, the messages after
	 * that time that the user was not told of yet, counted, with their titles.
	 */
	private static synchronized StandInServer.Reply newCount(StandInServer.Call call) {
		String token = call.header("token");
		if (isBlank(token)) {
			return AppBackend.error("29001", "token invalid");
		}
		JsonObject body = AppBackend.parseObject(call.body);
		String times = body == null ? "" : AppBackend.text(body, "msgTimeStr");
		Map<String, String> typeTimes = new java.util.LinkedHashMap<String, String>();
		if (times.equals("0")) {
			typeTimes.put("8", "0");
			typeTimes.put("9", "0");
			typeTimes.put("7", "0");
		} else {
			for (String pair : times.split(",")) {
				String[] parts = pair.split("\\|");
				if (parts.length != 2 || !parts[0].matches("\\d+") || !parts[1].matches("\\d+")) {
					return AppBackend.error("10001", "bad msgTimeStr " + times);
				}
				typeTimes.put(parts[0], parts[1]);
			}
		}
		Set<String> toldUser = of(told, token);
		JsonArray counts = new JsonArray();
		for (Map.Entry<String, String> type : typeTimes.entrySet()) {
			JsonArray list = new JsonArray();
			for (JsonObject message : since(type.getKey(), type.getValue())) {
				if (toldUser.add(AppBackend.text(message, "msgId"))) {
					JsonObject summary = new JsonObject();
					summary.addProperty("msgId", AppBackend.text(message, "msgId"));
					summary.addProperty("createTime", AppBackend.text(message, "createTime"));
					summary.addProperty("title", AppBackend.text(message, "title"));
					list.add(summary);
				}
			}
			JsonObject count = new JsonObject();
			count.addProperty("msgType", type.getKey());
			count.addProperty("newCnt", String.valueOf(list.size()));
			count.add("msgList", list);
			counts.add(count);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("svcTime", now());
		answer.add("cntList", counts);
		return AppBackend.ok(answer);
	}

	/**
	 * The type's messages after the given time, and those the user was told of and not sent yet,
	 * newest first.
	 */
	private static synchronized StandInServer.Reply info(StandInServer.Call call) {
		String token = call.header("token");
		if (isBlank(token)) {
			return AppBackend.error("29001", "token invalid");
		}
		Set<String> toldUser = of(told, token);
		Set<String> sentUser = of(sent, token);
		JsonArray infoList = new JsonArray();
		for (JsonObject message : since(call.group(1), "0")) {
			String msgId = AppBackend.text(message, "msgId");
			boolean pending = toldUser.contains(msgId) && !sentUser.contains(msgId);
			if (pending || AppBackend.text(message, "createTime").compareTo(call.group(2)) > 0) {
				JsonObject item = message.deepCopy();
				item.remove("msgType");
				item.addProperty("receveiver", token);
				sentUser.add(msgId);
				infoList.add(item);
			}
		}
		JsonArray newestFirst = new JsonArray();
		for (int i = infoList.size() - 1; i >= 0; i--) {
			newestFirst.add(infoList.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add("infoList", newestFirst);
		return AppBackend.ok(answer);
	}
}
