/*
 * Request carrying a POI id; initUrl sets the fixed detail endpoint, which doesn't include the id.
 */
package com.neusoft.iln.http.model;

/**
 * POI点详细信息查询Request对象
 */
public class PoiDetailRequest extends BaseReq {
	private String poiId;

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	private int version = 0;

	public void initUrl() {
		url = "http:////service.example/wj-app/poi/detail";
	}
}
