/*
 * Handles each finished segment, whether fetched or already on disk. It saves the bytes under the
 * task folder, advances and persists the downloader's index, and reports progress and speed. At
 * the end it signals completion; otherwise it posts the next step unless the task is paused.
 */
package galmevel.download.impl.m3u8;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import galmevel.download.State;
import galmevel.download.impl.DataHolder;

import java.io.File;
import java.io.IOException;

final class SegmentCallback implements Response.Listener<DataHolder> {

	final M3u8Downloader owner;

	SegmentCallback(M3u8Downloader owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(DataHolder response) {
		onSegmentLoaded(response);
	}

	public void onSegmentLoaded(DataHolder holder) {
		// At the end of the list nothing happens, so a late or repeated callback cannot run past
		// the last segment.
		if (owner.segmentIndex != owner.segments.size()) {
			if (holder != null && holder.getData() != null) {
				String url = owner.baseUrl + owner.segments.get(owner.segmentIndex);
				String fileName = segmentFileName(owner.segments
						.get(owner.segmentIndex));
				// A null name means the segment could not be placed inside the folder, so it is
				// not written, yet the index still advances.
				if (fileName != null) {
					owner.fileManager.write(holder.getData(), owner.storePath,
							fileName, url);
				}
				owner.speedStats.setEndTime(System.currentTimeMillis());
				owner.speedStats.setData(holder.getData());
				owner.speedStats.setChannel(holder.getChannel());
			}
			owner.segmentIndex++;
			SharedPreferences prefs = owner.context
					.getSharedPreferences(

							"preference_m3u8download",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Saved under the channel name, which is the key ParseCallback reads when resuming.
			editor.putInt(owner.channelTask.getChannel().getName(),
					owner.segmentIndex);
			editor.commit();
			if (owner.progressListener != null) {
				owner.progressListener.onProgress(owner.channelTask.getChannel(),
						owner.getProgress());
			}
			if (owner.speedListener != null) {
				owner.speedListener.onLengthChanged(owner.channelTask.getChannel(),
						owner.getSpeed());
			}
			if (owner.segmentIndex == owner.segments.size()) {
				owner.setState(State.Complete);
				if (owner.completeListener != null) {
					owner.completeListener.onResponse(new DataHolder(owner.channelTask.getChannel()));
				}
			}
			// Pause stops the chain here; a later start resumes it through downloadSegment.
			if (owner.state != State.Pause
					&& owner.segmentIndex < owner.segments.size()) {
				owner.handler.post(owner.nextSegmentTask);
			}

		}
	}

	private String segmentFileName(String name) {
		if (name == null) {
			return null;
		}
		try {
			// Keeps the name when it resolves inside the canonical folder, otherwise tries its
			// last path part, otherwise returns null. Example: ../x.ts resolves outside and
			// becomes x.ts, while v1/seg.ts stays as it is.
			File base = new File(owner.storePath).getCanonicalFile();
			if (new File(base, name).getCanonicalPath().startsWith(
					base.getPath() + File.separator)) {
				return name;
			}
			String last = new File(name).getName();
			if (new File(base, last).getCanonicalPath().startsWith(
					base.getPath() + File.separator)) {
				return last;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
