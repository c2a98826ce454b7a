/*
 * Holds a list of ads parsed from a JSON reply. BaseRes.parse hands the reply object to
 * parseFields, which copies four top-level strings and then builds one AdRes for each element of
 * the resource array. Read the results through the getters once parse has returned.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdListRes extends BaseRes {

	private int count = 0;

	private String channel;
	private String point;
	private String shopId;
	private String upTime;
	private ArrayList<AdRes> resources;
	
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getUpTime() {
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public ArrayList<AdRes> getResources() {
		return resources;
	}

	public void setResources(ArrayList<AdRes> resources) {
		this.resources = resources;
	}

	/**
	 * Missing scalar keys become empty strings through optString. If the resource array is absent,
	 * getJSONArray throws and the outer catch logs it. The four strings are already set by then,
	 * and resources keeps its earlier value.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		try {
			this.setChannel(resJsonObj.optString("channel"));
			this.setPoint(resJsonObj.optString("point"));
			this.setShopId(resJsonObj.optString("shop_id"));
			this.setUpTime(resJsonObj.optString("up_time"));
			ArrayList<AdRes> listItem = new ArrayList<AdRes>();
			AdRes item;
			for (int i = 0; i < resJsonObj.getJSONArray("resource").length(); i++) {
				item = new AdRes();

				try {
					item.parseFields((JSONObject) resJsonObj.getJSONArray("resource").opt(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The item is added even when the inner catch fired, so the list gets one entry
				// per array element.
				listItem.add(item);
			}
			this.setResources(listItem);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		// This is always false, and BaseRes.parse passes it to its caller for a reply without an
		// error code.
		return false;
	}
}
