/*
 * Parcelable factory for Channel: each parcel goes to Channel's Parcel constructor, which must
 * read the fields in the order writeToParcel wrote them.
 */
package galmevel.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Channel from the parcel Channel.writeToParcel wrote.
 */
final class ChannelCreator implements Parcelable.Creator<Channel> {

	@Override
	public Channel createFromParcel(Parcel source) {
		return new Channel(source);
	}

	@Override
	public Channel[] newArray(int size) {
		return new Channel[size];
	}
}
