package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the pictures of the video SDK's web host: the logos that the CMS names for the
 * items and series of the catalogue (stubs/data/cms/catalogue.json), /img/<id>_h.png (landscape)
 * and /img/<id>_v.png (portrait), each a PNG of one colour made from the id. An id the catalogue
 * does not hold has no picture.
 */
public class LogoBackend {

	/** The pictures served, as "<id>_<h|v>.png", in order. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	LogoBackend(StandInServer server) {
		server.route("GET", CmsBackend.SEEDS, "/img/(\\d+)_(h|v)\\.png", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
				int id = Integer.parseInt(call.group(1));
				if (!known(id)) {
					return StandInServer.Reply.status(404);
				}
				boolean landscape = call.group(2).equals("h");
				BufferedImage image = new BufferedImage(landscape ? 64 : 36, landscape ? 36 : 64, BufferedImage.TYPE_INT_RGB);
				int rgb = Color.HSBtoRGB((id * 0.137f) % 1f, 0.6f, 0.85f);
				for (int y = 0; y < image.getHeight(); y++) {
					for (int x = 0; x < image.getWidth(); x++) {
						image.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				requests.add(call.group(1) + "_" + call.group(2) + ".png");
				return new StandInServer.Reply(200, "image/png", png.toByteArray());
			}
		});
	}

	/** Whether the catalogue holds an item, a series or a numbered episode of that id. */
	private static boolean known(int id) throws IOException {
		JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(
				AppBackend.dataFile("cms/catalogue.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (String kind : new String[] { "items", "series" }) {
			for (JsonElement e : catalogue.getAsJsonArray(kind)) {
				JsonObject o = e.getAsJsonObject();
				JsonObject run = o.getAsJsonObject("generated_episodes");
				if (o.get("id").getAsInt() == id || run != null && id >= run.get("first_id").getAsInt()
						&& id < run.get("first_id").getAsInt() + run.get("count").getAsInt()) {
					return true;
				}
			}
		}
		return false;
	}
}
