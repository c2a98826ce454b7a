/*
 * Receives a parsed segment list, either from the network or from a saved playlist, installs it on
 * the downloader and picks the resume index. When start is waiting, it also posts the first
 * segment download. Errors put the task in Error and reach the error listener. The downloader is
 * held weakly, so every method returns without effect once it is gone.
 */
package galmevel.download.impl.m3u8;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import galmevel.download.DownloadError;
import galmevel.download.DownloadSettings;
import galmevel.download.State;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

final class ParseCallback implements Response.ErrorListener, Response.Listener<List<String>> {


	WeakReference<M3u8Downloader> segmentRef;
	ParseCallback(M3u8Downloader segDown) {
		segmentRef = new WeakReference<M3u8Downloader>(segDown);
	}

	public void parseList(List<String> result) {
		final M3u8Downloader segDown = segmentRef.get();
		if (segDown == null) {
			return;
		}
		// A null list keeps the downloader's current one.
		if (result != null) {
			segDown.segments = result;
			if (DownloadSettings.enabled) {
				Log.v("M3U8Downloader",
						"parse list length:" + segDown.segments.size());
			}
		}
		SharedPreferences prefs = segDown.context
				.getSharedPreferences(
						"preference_m3u8download",
						Context.MODE_PRIVATE);
		// -1 means no index was saved under this channel name, and the current index is kept.
		int saved = prefs.getInt(segDown.channelTask.getChannel().getName(),
				-1);
		if (saved >= 0) {
			segDown.segmentIndex = saved;
		}
		File segFile = segDown.getSegmentFile(segDown.segmentIndex);
		// Example: a saved index of 5 with no stored file for segment 5 restarts the download at
		// 0.
		if (segFile == null || segFile.length() < 1) {
			segDown.segmentIndex = 0;
		}
		// started is consumed once, so a later reread of the list does not start a second chain.
		if (segDown.started) {
			segDown.started = false;
			segDown.handler.post(new Runnable() {

				@Override
				public void run() {
					if (DownloadSettings.enabled) {
						Log.d("M3U8Downloader", "download :" + (segDown.segmentIndex + 1)
								+ " total:" + segDown.segments.size());
					}
					segDown.downloadSegment(segDown.segmentIndex);
				}
			});
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		M3u8Downloader segDown = segmentRef.get();
		if (segDown == null) {
			return;
		}
		segDown.setState(State.Error);
		if (segDown.errorListener != null) {
			segDown.errorListener.onErrorResponse(new DownloadError(
					segDown.channelTask.getChannel(), error));
		}
		error.printStackTrace();
	}

	@Override
	public void onResponse(List<String> response) {
		parseList(response);
	}
}
