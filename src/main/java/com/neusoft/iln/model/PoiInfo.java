/*
 * Holds one hotspot point of interest as a plain data bag: its id, name, distance, administrative
 * area, charge type, coordinates and address, plus the hotspot's coverage, scene and vendor types,
 * online count, WLAN type, SSIDs, opening hours and covered places. Every field is a String that
 * is read and written through a matching getter and setter. Nothing here validates a value, fills
 * in a default or derives one field from another, so a field that was never set reads back as
 * null. Implementing Serializable lets a whole instance be put into a Bundle or Intent extra.
 */
package com.neusoft.iln.model;

import java.io.Serializable;

/**
 * Poi信息
 */
public class PoiInfo implements Serializable {

    /**
     * Stored and returned as given; nothing in this class builds or checks it.
     */
    private String url;
    //热点id
    private String poiId;
    //Poi距离
    private String poiDistance;
    //Poi名称
    private String poiName;
    //省
    private String province;
    //市
    private String city;
    //区/县
    private String district;
    //计费方式
    private String chargeType;
    //经度
    private String poiLon;
    //纬度
    private String poiLat;
    //地址
    private String poiAddr;


    private String pType;//热点覆盖类型
    private String sType;//热点场景类型
    private String dType;//热点厂商类型
    private String apsNum;//在线热点数量
    private String wlanType;//Wlan类型
    private String ssids;//SSIDs字符串
    private String openTimes;//可供使用时间
    private String areas;//热点覆盖场所

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    /**
     * Distance comes back exactly as set, as text, so any unit handling or number parsing belongs
     * to the caller.
     */
    public String getPoiDistance() {
        return poiDistance;
    }

    public void setPoiDistance(String poiDistance) {
        this.poiDistance = poiDistance;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * Longitude and latitude are separate strings, and converting them to numbers for map or
     * distance work happens outside this class. A malformed value is not caught here.
     */
    public String getPoiLon() {
        return poiLon;
    }

    public void setPoiLon(String poiLon) {
        this.poiLon = poiLon;
    }

    public String getPoiLat() {
        return poiLat;
    }

    public void setPoiLat(String poiLat) {
        this.poiLat = poiLat;
    }

    public String getPoiAddr() {
        return poiAddr;
    }

    public void setPoiAddr(String poiAddr) {
        this.poiAddr = poiAddr;
    }

    /**
     * The accessors for pType, sType and dType keep the lowercase letter after get/set because
     * each field name starts with one lowercase letter followed by a capital.
     */
    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public String getdType() {
        return dType;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    /**
     * apsNum is a count kept as text, so a numeric comparison needs parsing first.
     */
    public String getApsNum() {
        return apsNum;
    }

    public void setApsNum(String apsNum) {
        this.apsNum = apsNum;
    }

    public String getWlanType() {
        return wlanType;
    }

    public void setWlanType(String wlanType) {
        this.wlanType = wlanType;
    }

    /**
     * All SSIDs sit in one string; any splitting into separate names is done by callers.
     */
    public String getSsids() {
        return ssids;
    }

    public void setSsids(String ssids) {
        this.ssids = ssids;
    }

    public String getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(String openTimes) {
        this.openTimes = openTimes;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }
}
