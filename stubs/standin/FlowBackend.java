package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the operator's flow (data allowance) service, which cannot be reached here. It
 * answers flow/info on each address the app asks (203.0.113.30:8101/wj-flw, 203.0.113.40:8101/wj-flw
 * and 203.0.113.10:8101) for the user whose token the request carries: each user signed in gets
 * the plan stubs/data/main/flows.json gives for the phone number (or its default plan), kept
 * here, and the answer sums what is left (innage) and the total of each flow type from the
 * offers of that plan. A token it does not know gets error_code 29001.
 */
public class FlowBackend {

	/** The phone number signed in under each token. */
	static final Map<String, String> phones = new ConcurrentHashMap<String, String>();
	/** The plan kept for each phone number: a copy of the data file's plan, taken at sign-in. */
	static final Map<String, JsonArray> plans = new ConcurrentHashMap<String, JsonArray>();

	FlowBackend(StandInServer server) {
		StandInServer.Route info = new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return flowInfo(call.header("token"));
			}
		};
		server.route("GET", "203\\.0\\.113\\.(30|40):8101", "/wj-flw/flow/info", info);
		server.route("GET", "203\\.0\\.113\\.10:8101", "/flow/info", info);
	}

	/**
	 * Signs a user in: the backend that hands out a token after the SMS check tells this service
	 * whose token it is.
	 */
	public static void signIn(String token, String phone) throws IOException {
		phones.put(token, phone);
		if (!plans.containsKey(phone)) {
			JsonObject all = AppBackend.parseObject(new String(
					Files.readAllBytes(AppBackend.dataFile("main/flows.json").toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject("plans");
			JsonArray plan = all.has(phone) ? all.getAsJsonArray(phone) : all.getAsJsonArray("default");
			plans.put(phone, plan.deepCopy());
		}
	}

	static StandInServer.Reply flowInfo(String token) {
		String phone = token == null ? null : phones.get(token);
		if (phone == null) {
			return AppBackend.error("29001", "token invalid");
		}
		JsonArray flows = new JsonArray();
		for (JsonElement element : plans.get(phone)) {
			JsonObject type = element.getAsJsonObject();
			float left = 0;
			float total = 0;
			JsonArray offers = new JsonArray();
			for (JsonElement o : type.getAsJsonArray("offerInfo")) {
				JsonObject offer = o.getAsJsonObject();
				float offerTotal = Float.parseFloat(AppBackend.text(offer, "total"));
				float offerLeft = offerTotal - Float.parseFloat(AppBackend.text(offer, "used"));
				JsonObject answer = new JsonObject();
				answer.addProperty("offerName", AppBackend.text(offer, "offerName"));
				answer.addProperty("innage", number(offerLeft));
				answer.addProperty("total", number(offerTotal));
				offers.add(answer);
				left += offerLeft;
				total += offerTotal;
			}
			JsonObject flow = new JsonObject();
			flow.addProperty("flowType", AppBackend.text(type, "flowType"));
			flow.addProperty("innage", number(left));
			flow.addProperty("total", number(total));
			flow.add("offerInfo", offers);
			flows.add(flow);
		}
		JsonObject answer = new JsonObject();
		answer.add("flowInfos", flows);
		return AppBackend.ok(answer);
	}

	private static String number(float value) {
		return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
	}
}
