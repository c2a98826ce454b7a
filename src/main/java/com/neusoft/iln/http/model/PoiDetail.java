/*
 * Detail record for one POI, filled by parseFields from snake_case JSON keys. Four getters, for
 * address, district type, open time and covered area, return the placeholder 不详 when their field
 * is null or empty, so callers can show them directly. The other fields are returned as stored.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

/**
 * POI点详细信息显示对象
 */
public class PoiDetail extends BaseRes {
    private String id;
    private String poiImg;
    private String name;
    private String type;
    private String poiClass;
    private String longitude;
    private String latitude;
    private String addr;
    private String poiType;
    private String spotType;
    private String districtType;
    private String apAmount;
    private String ssids;
    private String openTime;
    private String coveredArea;
    private String poiHomeUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setPoiImg(String poiImg) {
        this.poiImg = poiImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPoiClass(String poiClass) {
        this.poiClass = poiClass;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddr() {
        // optString gives "" for a missing key, so an absent addr also reads as 不详.
        return addr != null && !addr.equals("") ? addr : "不详";
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setSpotType(String spotType) {
        this.spotType = spotType;
    }

    public String getDistrictType() {
        return districtType != null && !districtType.equals("") ? districtType : "不详";
    }

    public void setDistrictType(String districtType) {
        this.districtType = districtType;
    }

    public void setApAmount(String apAmount) {
        this.apAmount = apAmount;
    }

    public void setSsids(String ssids) {
        this.ssids = ssids;
    }

    public String getOpenTime() {
        return openTime != null && !openTime.equals("") ? openTime : "不详";
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCoveredArea() {
        return coveredArea != null && !coveredArea.equals("") ? coveredArea : "不详";
    }

    public void setCoveredArea(String coveredArea) {
        this.coveredArea = coveredArea;
    }

    public String getPoiHomeUrl() {
        return poiHomeUrl;
    }

    public void setPoiHomeUrl(String poiHomeUrl) {
        this.poiHomeUrl = poiHomeUrl;
    }

    @Override
    boolean parseFields(JSONObject jobj) {
        setAddr(jobj.optString("addr"));
        setApAmount(jobj.optString("ap_amount"));
        setCoveredArea(jobj.optString("covered_area"));
        setDistrictType(jobj.optString("d_type"));
        setSpotType(jobj.optString("s_type"));
        setPoiType(jobj.optString("p_type"));
        setId(jobj.optString("id"));

        setName(jobj.optString("name"));
        setPoiImg(jobj.optString("poi_img"));
        setType(jobj.optString("type"));
        setLongitude(jobj.optString("longitude"));
        setLatitude(jobj.optString("latitude"));
        setSsids(jobj.optString("ssids"));
        setOpenTime(jobj.optString("open_time"));
        setPoiHomeUrl(jobj.optString("poi_home_url"));
        setPoiClass(jobj.optString("p_class"));

        // Returns true on every path.
        return true;
    }

}
