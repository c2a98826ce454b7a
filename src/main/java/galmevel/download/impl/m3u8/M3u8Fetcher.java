package galmevel.download.impl.m3u8;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import galmevel.download.impl.DownloadRecord;
import galmevel.filemanager.FileManager;
import galmevel.volley.RequestQueue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the playlist, saves its raw bytes, parses it, and forwards either the lines or an
 * error.
 */
public final class M3u8Fetcher implements Response.ErrorListener, Response.Listener<byte[]> {

	private Response.Listener<List<String>> segmentsCallback;

	private Response.ErrorListener errorCallback;

	private Context context;

	private DownloadRecord channelTask;

	private RequestQueue queue;

	public M3u8Fetcher() {
	}

	public void setSegmentsCallback(Response.Listener<List<String>> callback) {
		segmentsCallback = callback;
	}

	public void setErrorCallback(Response.ErrorListener callback) {
		errorCallback = callback;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void fetch(DownloadRecord rec, RequestQueue queue) {
		channelTask = rec;
		this.queue = queue;
		M3u8Request request = new M3u8Request(rec.getChannel().getUrl(), this,
				this);
		request.setRetryPolicy(new DefaultRetryPolicy());
		queue.add(request);
	}

	@Override
	public void onResponse(byte[] response) {
		// A master playlist names its variant streams, not segments: the first variant is fetched
		// and handled as the playlist, its segment lines led by the variant's folder.
		String variant = firstVariant(new String(response, StandardCharsets.UTF_8));
		if (variant != null) {
			fetchVariant(variant);
			return;
		}
		// Without a context the playlist is still parsed but not saved.
		if (context != null) {

			FileManager fm = FileManager.getFileManager(context);
			if (!TextUtils.isEmpty(channelTask.getLocalPath())) {
				// The file is named "<record hashCode>.m3u8" and is stored against the playlist
				// url, the same url loadLocalSegments looks up.
				fm.write(response, channelTask.getLocalPath(),
						channelTask.hashCode() + ".m3u8",
						channelTask.getChannel().getUrl());
			} else {
				fm.write(response, channelTask.getChannel().getUrl());
			}
		}

		M3u8Parser parser = new M3u8Parser();
		ArrayList<String> lines = null;
		try {
			byte[] strs = response;
			lines = M3u8Parser.parse(strs);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null result, from an empty body or a read failure, becomes an error. A body made only
		// of '#' lines yields an empty list, which is passed on as success.
		if (lines != null) {
			if (segmentsCallback != null) {
				segmentsCallback.onResponse(lines);
			}
		} else {
			if (errorCallback != null) {
				errorCallback.onErrorResponse(new VolleyError(
						"m3u8 list parse failed"));
			}
		}
	}

	/** The address of a master playlist's first variant, or null for a media playlist. */
	private static String firstVariant(String playlist) {
		if (playlist.contains("#EXT-X-STREAM-INF")) {
			for (String line : playlist.split("\r?\n")) {
				if (line.length() > 0 && line.charAt(0) != '#') {
					return line.trim();
				}
			}
		}
		return null;
	}

	/**
	 * Fetches the variant. Its segment lines are put under the variant's folder, so they resolve
	 * against the channel's base address, as the downloader fetches them, and against the saved
	 * playlist's folder, as the player reads the downloaded copy.
	 */
	private void fetchVariant(String variant) {
		String url = channelTask.getChannel().getUrl();
		final String folder = variant.substring(0, variant.lastIndexOf('/') + 1);
		M3u8Request request = new M3u8Request(url.substring(0, url.lastIndexOf('/') + 1) + variant,
				new Response.Listener<byte[]>() {
					@Override
					public void onResponse(byte[] response) {
						StringBuilder playlist = new StringBuilder();
						for (String line : new String(response, StandardCharsets.UTF_8).split("\r?\n")) {
							playlist.append(line.length() > 0 && line.charAt(0) != '#' ? folder : "")
									.append(line).append('\n');
						}
						M3u8Fetcher.this.onResponse(playlist.toString().getBytes(StandardCharsets.UTF_8));
					}
				}, this);
		request.setRetryPolicy(new DefaultRetryPolicy());
		queue.add(request);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (errorCallback != null) {
			errorCallback.onErrorResponse(error);
		}
	}

}
