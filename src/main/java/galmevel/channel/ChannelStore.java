/*
 * Process-wide singleton that maps channel id strings to private snapshots of channels. save()
 * copies a channel by writing it to a Parcel and reading it back, then stores the copy under
 * String.valueOf(getId()). get() looks the copy up by that same string, so callers must pass the
 * id in that form. Both methods lock the store.
 */
package galmevel.channel;

import android.content.Context;
import android.os.Parcel;

import galmevel.base.NewChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The channels a player screen was opened with, kept by their id as it was when saved, so that a
 * later action on the id (a download) finds the channel's own address, even after the screen
 * switched the channel to a downloaded copy.
 */
public final class ChannelStore {

	private static ChannelStore instance;

	private final Map<String, NewChannel> channels = new HashMap<String, NewChannel>();

	private ChannelStore() {
	}

	/**
	 * The context is never kept; the first call creates the single store.
	 */
	public static synchronized ChannelStore getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelStore();
		}
		return instance;
	}

	/** Keeps a copy of the channel, so later changes to the given object do not reach it. */
	public synchronized void save(NewChannel channel) {
		Parcel parcel = Parcel.obtain();
		try {
			channel.writeToParcel(parcel, 0);
			// Rewinds the parcel so the NewChannel constructor reads from the start of what was
			// just written.
			parcel.setDataPosition(0);
			// A second save under the same id replaces the earlier snapshot.
			channels.put(String.valueOf(channel.getId()), new NewChannel(parcel));
		} finally {
			parcel.recycle();
		}
	}

	/** The channel saved under this id, or null. */
	public synchronized NewChannel get(String vid) {
		return channels.get(vid);
	}
}
