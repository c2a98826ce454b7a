package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the media host: a short HLS stream it makes itself for each item of the CMS
 * catalogue (stubs/data/cms/catalogue.json), at /hls/<id>/index.m3u8. The catalogue gives its
 * items the server's loopback address (location), because the SDK reads playlists with Apache
 * httpclient, which ignores the proxy settings; the routes answer on any host, so an address
 * such as http://media.example/hls/... reaches them through the proxy too. The master playlist
 * names an SD, an HD and a UD variant by relative URI, so a client that read it from loopback
 * plays them from loopback; each variant is a media playlist of 2-second segments of MPEG-TS null packets, as many bytes
 * as its bandwidth gives. A live item (res_type 30 or 32) is a window of three segments that moves
 * on with the clock and has no end; any other item ends after five segments.
 */
public class MediaBackend {

	static final int SEGMENT_SECONDS = 2;
	static final int VOD_SEGMENTS = 5;
	static final int LIVE_WINDOW = 3;
	static final String[] VARIANTS = {"sd", "hd", "ud"};
	static final int[] BANDWIDTHS = {400000, 700000, 1200000};
	static final String[] RESOLUTIONS = {"320x180", "480x270", "640x360"};

	/** The media requests answered, as "<id>/<file>" or "<id>/<variant>/<file>", in order. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static String base;
	private static JsonObject catalogue;

	MediaBackend(StandInServer server) throws IOException {
		base = server.getBaseUrl();
		catalogue = JsonParser.parseString(new String(Files.readAllBytes(AppBackend.dataFile("cms/catalogue.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server.route("GET", ".*", "/hls/(\\d+)/index\\.m3u8", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return master(Integer.parseInt(call.group(1)));
			}
		});
		server.route("GET", ".*", "/hls/(\\d+)/(sd|hd|ud)/index\\.m3u8", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return media(Integer.parseInt(call.group(1)), call.group(2));
			}
		});
		server.route("GET", ".*", "/hls/(\\d+)/(sd|hd|ud)/(\\d+)\\.ts", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				return segment(Integer.parseInt(call.group(1)), call.group(2), Long.parseLong(call.group(3)));
			}
		});
	}

	/** The play address of the catalogue's item id: the master playlist, at the server's loopback address. */
	public static String location(int id) {
		return base + "/hls/" + id + "/index.m3u8";
	}

	private static StandInServer.Reply master(int id) {
		if (kind(id) == null) {
			return StandInServer.Reply.status(404);
		}
		requests.add(id + "/index.m3u8");
		StringBuilder playlist = new StringBuilder("#EXTM3U\n");
		for (int i = 0; i < VARIANTS.length; i++) {
			playlist.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=").append(BANDWIDTHS[i])
					.append(",RESOLUTION=").append(RESOLUTIONS[i]).append('\n')
					.append(VARIANTS[i]).append("/index.m3u8\n");
		}
		return playlist(playlist);
	}

	private static StandInServer.Reply media(int id, String variant) {
		Boolean live = kind(id);
		if (live == null) {
			return StandInServer.Reply.status(404);
		}
		requests.add(id + "/" + variant + "/index.m3u8");
		long first = live ? now() - LIVE_WINDOW + 1 : 0;
		int count = live ? LIVE_WINDOW : VOD_SEGMENTS;
		StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
				.append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
		for (long n = first; n < first + count; n++) {
			playlist.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(n).append(".ts\n");
		}
		if (!live) {
			playlist.append("#EXT-X-ENDLIST\n");
		}
		return playlist(playlist);
	}

	private static StandInServer.Reply segment(int id, String variant, long n) {
		Boolean live = kind(id);
		if (live == null || n < 0 || (live ? n > now() : n >= VOD_SEGMENTS)) {
			return StandInServer.Reply.status(404);
		}
		requests.add(id + "/" + variant + "/" + n + ".ts");
		int bytes = BANDWIDTHS[Arrays.asList(VARIANTS).indexOf(variant)] / 8 * SEGMENT_SECONDS;
		byte[] ts = new byte[bytes / 188 * 188];
		for (int p = 0; p < ts.length; p += 188) {
			// a null packet: sync byte, PID 0x1FFF, payload only, stuffing
			ts[p] = 0x47;
			ts[p + 1] = 0x1F;
			ts[p + 2] = (byte) 0xFF;
			ts[p + 3] = 0x10;
			Arrays.fill(ts, p + 4, p + 188, (byte) 0xFF);
		}
		return new StandInServer.Reply(200, "video/mp2t", ts);
	}

	/** The sequence number of the live segment being made now. */
	private static long now() {
		return System.currentTimeMillis() / 1000 / SEGMENT_SECONDS;
	}

	/** Whether the catalogue's item is live, or null when the catalogue does not know it. */
	private static Boolean kind(int id) {
		for (JsonElement e : catalogue.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			if (item.get("id").getAsInt() == id) {
				int type = item.get("res_type").getAsInt();
				return type == 30 || type == 32;
			}
		}
		for (JsonElement e : catalogue.getAsJsonArray("series")) {
			JsonObject run = e.getAsJsonObject().getAsJsonObject("generated_episodes");
			if (run != null && id >= run.get("first_id").getAsInt()
					&& id < run.get("first_id").getAsInt() + run.get("count").getAsInt()) {
				return false;
			}
		}
		return null;
	}

	private static StandInServer.Reply playlist(StringBuilder text) {
		return new StandInServer.Reply(200, "application/vnd.apple.mpegurl", text.toString().getBytes(StandardCharsets.UTF_8));
	}
}
