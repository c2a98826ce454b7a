/*
 * Carries a channel's name, category, url, sort order, id and three extra strings across a Parcel,
 * and treats two channels as equal when their ids match. The Parcel constructor must read in
 * exactly the order writeToParcel writes: url, sortOrder, name, category, id, then the extras.
 * Moving a field on only one side shifts every value after it.
 */
package galmevel.base;

import android.os.Parcel;
import android.os.Parcelable;

public class Channel implements Parcelable{
	public static final Creator<Channel> CREATOR = new ChannelCreator();
	private String name;
	private String category;
	private String url;
	private int sortOrder;
	protected final int id;

	private String extraOne;
	private String extraTwo;
	private String extraThree;


	/**
	 * Equality and hashCode both use only id, so two channels with the same id but different urls
	 * count as one key.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && o instanceof Channel
				&& id == ((Channel) o).id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "id:" + id + " name:" + name + " url:" + url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Channel(Parcel p){
		url = p.readString();
		sortOrder = p.readInt();
		name = p.readString();
		category = p.readString();
		id = p.readInt();
		
		extraOne = p.readString();
		extraTwo = p.readString();
		extraThree = p.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeInt(sortOrder);
		dest.writeString(name);
		dest.writeString(category);
		dest.writeInt(id);
		
		dest.writeString(extraOne);
		dest.writeString(extraTwo);
		dest.writeString(extraThree);
	}
}
