/*
 * Answers the user service's SMS log-in, profile and feedback calls from in-memory maps that are
 * filled once from users.json. sendCode stores a six-digit code, and puts the message text in
 * sentSms instead of sending an SMS. checkCode trades a matching code for a token through signIn.
 * profile() resolves that token back to a phone to read or change the stored profile and its eTag.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the app backend's user service and the SMS gateway behind it, which cannot be
 * reached here: the SMS log-in (sms/verify sends a code, sms/check trades it for a token), the
 * profile and portrait with their ETags, and the feedback box. The users are those of
 * stubs/data/user/users.json; codes, tokens, profile changes and feedback are kept in memory.
 * The SMS a real gateway would send is kept per phone in {@link #sentSms}: whoever plays the
 * phone network (a test, the start) delivers it to the app.
 */
public class UserBackend {

	/** The sender number of the code SMS. */
	public static final String SMS_SENDER = "1060000000000";
	/** The last code SMS sent to each phone. */
	public static final Map<String, String> sentSms = new ConcurrentHashMap<String, String>();
	/** The feedback received, in order. */
	public static final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());

	private static final Map<String, JsonObject> profiles = new ConcurrentHashMap<String, JsonObject>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Map<String, Long> codeTimes = new ConcurrentHashMap<String, Long>();
	/** The phone signed in under each token; one token per phone, the newest. */
	private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	UserBackend(StandInServer server) {
		server.route("POST", MainBackend.PORTAL, "/wj-app/sms/verify", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return sendCode(call);
			}
		});
		server.route("POST", MainBackend.SERVICE, "/wj-app/sms/check", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return checkCode(call);
			}
		});
		StandInServer.Route profile = new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				return profile(call);
			}
		};
		server.route("GET", MainBackend.PORTAL, "/wj-app/user/(profile)", profile);
		server.route("POST", MainBackend.PORTAL, "/wj-app/user/(profile|portrait)", profile);
		server.route("POST", MainBackend.SERVICE, "/wj-app/advise/msg", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				JsonObject advice = AppBackend.parseObject(call.body);
				if (advice == null || AppBackend.text(advice, "cont").trim().isEmpty()) {
					return AppBackend.error("10001", "no content");
				}
				feedback.add(advice);
				return AppBackend.ok(new JsonObject());
			}
		});
	}

	/** The stored profile of a phone, or null for one that is no user. */
	public static JsonObject user(String phone) throws IOException {
		synchronized (profiles) {
			if (profiles.isEmpty()) {
				String json = new String(Files.readAllBytes(AppBackend.dataFile("user/users.json").toPath()),
						StandardCharsets.UTF_8);
				for (JsonElement user : AppBackend.parseObject(json).getAsJsonArray("users")) {
					JsonObject profile = user.getAsJsonObject().deepCopy();
					profile.addProperty("eTag", newTag());
					profiles.put(AppBackend.text(profile, "phone"), profile);
				}
			}
		}
		return phone == null ? null : profiles.get(phone);
	}

	/** The 3DES payload of the SMS calls, read as the app writes it: key Date + "_" + id, IV the id. */
	private static String[] payload(StandInServer.Call call) {
		JsonObject body = AppBackend.parseObject(call.body);
		if (body == null || call.header("Date") == null) {
			return null;
		}
		String id = AppBackend.text(body, "id");
		try {
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(
					new DESedeKeySpec((call.header("Date") + "_" + id).getBytes(StandardCharsets.UTF_8))),
					new IvParameterSpec(id.getBytes(StandardCharsets.UTF_8)));
			byte[] data = Base64.getDecoder().decode(AppBackend.text(body, "cont").replace(" ", ""));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8).split("\\|");
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	private static StandInServer.Reply sendCode(StandInServer.Call call) throws IOException {
		String[] content = payload(call);
		if (content == null || content.length != 2 || !content[1].equals("00")) {
			return AppBackend.error("10001", "bad request");
		}
		String phone = content[0];
		if (user(phone) == null) {
			return AppBackend.error("25000", "not a user");
		}
		// one code a minute for each phone, as the app's countdown allows
		Long last = codeTimes.get(phone);
		// The one-minute limit uses this process's wall clock and applies to every phone. A code
		// has no expiry of its own: it stays valid until checkCode uses it or a newer code
		// replaces it.
		if (last != null && System.currentTimeMillis() - last < 60000) {
			return AppBackend.error("26001", "too many requests");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		codeTimes.put(phone, System.currentTimeMillis());
		sentSms.put(phone, "【爱辽宁】您的登录验证码为" + code + "，请勿泄露。");
		return AppBackend.ok(new JsonObject());
	}

	private static StandInServer.Reply checkCode(StandInServer.Call call) throws IOException {
		String[] content = payload(call);
		if (content == null || content.length != 3 || !content[1].equals("01")) {
			return AppBackend.error("10001", "bad request");
		}
		String phone = content[0];
		if (user(phone) == null) {
			return AppBackend.error("25000", "not a user");
		}
		if (!content[2].equals(codes.get(phone))) {
			return AppBackend.error("26002", "wrong code");
		}
		codes.remove(phone);
		JsonObject answer = new JsonObject();
		answer.addProperty("token", signIn(phone));
		return AppBackend.ok(answer);
	}

	/**
	 * Makes a new token for a user, as a right code does. A new log-in ends the one before it, on
	 * this service and on the flow service.
	 */
	public static String signIn(String phone) throws IOException {
		for (Map.Entry<String, String> signedIn : tokens.entrySet()) {
			if (signedIn.getValue().equals(phone)) {
				tokens.remove(signedIn.getKey());
				FlowBackend.phones.remove(signedIn.getKey());
			}
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, phone);
		FlowBackend.signIn(token, phone);
		return token;
	}

	private static StandInServer.Reply profile(StandInServer.Call call) throws IOException {
		String token = call.header("token");
		JsonObject profile = user(token == null ? null : tokens.get(token));
		if (profile == null) {
			return AppBackend.error("29001", "token invalid");
		}
		synchronized (profile) {
			if (call.method.equals("GET")) {
				// The If-None-Match header must equal the stored eTag exactly, so a quoted or weak
				// tag, as HTTP writes them, never gives a 304.
				if (AppBackend.text(profile, "eTag").equals(call.header("If-None-Match"))) {
					return StandInServer.Reply.status(304);
				}
				JsonObject answer = profile.deepCopy();
				answer.addProperty("token", token);
				return AppBackend.ok(answer);
			}
			JsonObject change = AppBackend.parseObject(call.body);
			if (change == null) {
				return AppBackend.error("10001", "bad request");
			}
			JsonObject answer = new JsonObject();
			if (call.group(1).equals("portrait")) {
				String portrait = AppBackend.text(change, "portrait");
				try {
					if (Base64.getMimeDecoder().decode(portrait).length == 0) {
						return AppBackend.error("10001", "no image");
					}
				} catch (IllegalArgumentException e) {
					return AppBackend.error("10001", "no image");
				}
				profile.addProperty("portrait", portrait);
				profile.addProperty("eTag", newTag());
				answer.addProperty("ETag", AppBackend.text(profile, "eTag"));
				answer.addProperty("portrait", portrait);
			} else {
				for (String field : new String[] { "nickname", "gender", "district" }) {
					if (change.has(field)) {
						profile.addProperty(field, AppBackend.text(change, field));
					}
				}
				profile.addProperty("eTag", newTag());
				answer.addProperty("eTag", AppBackend.text(profile, "eTag"));
			}
			return AppBackend.ok(answer);
		}
	}

	private static String newTag() {
		return UUID.randomUUID().toString().substring(0, 8);
	}
}
