/*
 * A resource item known only by its numeric id, plus a static parser that turns one server object
 * into a GalmevelResItem. The parser needs an outer "status" of 120000 with a "res_obj", and an
 * inner "status" of 92000 with an "id". Otherwise it returns null. The "res_type" code selects the
 * concrete class, and optional fields are copied only when present. A JSONException is printed,
 * and whatever was built so far is returned, so callers may receive null or a partly filled item.
 */
package galmevel.base;

import org.json.JSONException;
import org.json.JSONObject;

public class Directory extends GalmevelResItem {

	private final int resId;

	public Directory(int sourceId) {
		super();
		this.resId = sourceId;
	}

	@Override
	public int getId() {
		return resId;
	}

	public static GalmevelResItem parseGalmevelResItem(JSONObject jsonObject) {

		JSONObject channelData = null;
		GalmevelResItem resItem = null;
		int resId = 0;
		int type = 0;
		try {
			if (jsonObject.has("status") && 120000 == jsonObject.getInt("status")) {
				if(jsonObject.has("res_obj")){
					channelData = jsonObject.getJSONObject("res_obj");
				}
				else{
					return resItem;
				}
			} else {
				return resItem;
			}

			// A missing inner "status" makes getInt throw, which is caught, so the result is null.
			if (channelData.has("id") && 92000 == channelData.getInt("status")) {
				resId = channelData.getInt("id");
				type = channelData.getInt("res_type");
				// Type 80 is built here with its size and duration. Types 30, 32, 60, 81 and 82 are
				// left null so the factory builds them below.
				switch (type) {
					case 70:
						resItem = GalmevelResItemFactory.createGalmevelResItem(type, resId);
						break;
					case 30:
					case 32:
					case 60:
					case 82:
					case 81:
						resItem = null;
						break;
					case 80:
						resItem = new NewChannel(resId);
						if (channelData.has("filesize")) {
							resItem.setFileLength(channelData.getInt("filesize"));
						}
						if (channelData.has("duration")) {
							resItem.setDuration(channelData.getInt("duration"));
						}
						break;
					default:
						// An unknown type is thrown here and caught below, so the method returns
						// null for it.
						throw new JSONException("channel type is illegal");
				}

				if (resItem == null) {
					resItem = GalmevelResItemFactory.createGalmevelResItem(type, resId);
				}
				// type 70 items do not take a series_id
				if (type != 70 && channelData.has("series_id")) {
					resItem.setSeriesID(channelData.getInt("series_id"));
				}
				resItem.setType(type);
			} else {
				return resItem;
			}

			if (channelData.has("res_name")) {
				resItem.setName(channelData.getString("res_name"));
			}
			if (channelData.has("image_ver_url")) {
				resItem.setBackgroundImageUrl(channelData.getString("image_ver_url"));
			}
			if (channelData.has("location")) {
				resItem.setUrl(channelData.getString("location"));
			}
			if (channelData.has("description")) {
				resItem.setDescription(channelData.getString("description"));
			}
			if (channelData.has("image_hor_url")) {
				resItem.setLogoUrl(channelData.getString("image_hor_url"));
			}
			if (channelData.has("tab_name")) {
				resItem.setTabName(channelData.getString("tab_name"));
			}
			if (channelData.has("series_name")) {
				resItem.setSeriesName(channelData.getString("series_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resItem;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hashCode use only resId, so two directories with the same id are equal
		// whatever their names or URLs.
		if (o == null || !(o instanceof Directory))
			return false;

		return this.resId == ((Directory) o).resId;
	}

	@Override
	public int hashCode() {
		return this.resId;
	}
}
