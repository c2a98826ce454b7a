/*
 * Builds the JSON body of a request carrying channel, point, dpi, up time, MAC address, OS type
 * and SSID.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatReq extends BaseReq {
	private String channel;
	private String point;
	private String ssid;
	private String dpi;
	private String osType;
	private String macAddress;
	private String upTime;


	public void setChannel(String channel){
		this.channel = channel;
	}
	
	public void setPoint(String point){
		this.point = point;
	}
	
	public void setDpi(String dpi){
		this.dpi = dpi;
	}
	
	public void setUpTime(String upTime){
		this.upTime = upTime;
	}
	
	/**
	 * The MAC is stored exactly as given, unlike the MAC setters in the other request classes,
	 * which swap colons for dashes and upper-case it.
	 */
	public void setMacAddress(String macAddr){
		macAddress = macAddr;
	}
	
	public void setOsType(String osType){
		this.osType = osType;
	}

    public void setSsid(String ssid){
        this.ssid = ssid;
    }


	/**
	 * Only set fields appear in the output, since org.json's put drops a key whose value is null.
	 * Returns null if building fails.
	 */
	public String toJson() {
		JSONObject row = null;
		try {
			// 组装队列
			row = new JSONObject();
			row.put("channel", channel);
			row.put("point", point);
			row.put("dpi", dpi);
			row.put("up_time", this.upTime);
			row.put("mac_address", this.macAddress);
			row.put("os_type", this.osType);
            row.put("ssid",this.ssid);
			return row.toString();
		} 
		catch (JSONException e) {
			Log.i(PoiDetailRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
		}

		return null;
	}
	
	/**
	 * Must be called before getUrl; an unset url comes back from getUrl as the text null.
	 */
	public void initUrl(){
		url = "http:////service.portal.example/wadapi/ad/getlatest";
	}
	
	
}
