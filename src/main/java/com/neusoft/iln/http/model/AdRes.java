/*
 * Holds one entry of an AdListRes resource array. AdListRes calls parseFields directly on each
 * element, so BaseRes.parse and its error-code check never run for it.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class AdRes extends BaseRes{
	/**
	 * parseFields never fills index, extraA, extraB, resourceUrl or resourceType; they change only
	 * through their setters.
	 */
	private int index = 0;
	
	private String extraA;
	
	private String extraB;

	private String resourceUrl;
	
	private String resourceType;
	
	private String adId;
	
	private String adType;
	
	private String obj;
	
	private String order;
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setExtraA(String extraA) {
		this.extraA = extraA;
	}
	
	public void setExtraB(String extraB) {
		this.extraB = extraB;
	}
	
	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	
	/**
	 * Copies four keys, each as an empty string when absent. The false return is ignored by
	 * AdListRes.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		setAdId(resJsonObj.optString("ad_id"));
		setAdType(resJsonObj.optString("ad_type"));
		setObj(resJsonObj.optString("obj"));
		setOrder(resJsonObj.optString("order"));
		return false;
	}

}
