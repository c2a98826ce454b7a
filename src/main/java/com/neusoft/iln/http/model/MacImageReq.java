/*
 * Carries a channel code, a MAC and an OS type for a MAC image request.
 */
package com.neusoft.iln.http.model;

public class MacImageReq extends BaseReq{
	private String channel;
	private String mac;
	private String osType = "01";
	
	public String getOsType(){
		return osType;
	}

	/**
	 * Two known channel names map to fixed codes, and any other value passes through unchanged.
	 * setChannel must be called first.
	 */
	public String getChannelCode(){
		return channel.equals("i-LiaoNing") ? "01" : (channel.equals("CMCC") ? "00" : channel);
	}
	
	public void setChannel(String channel){
		this.channel = channel;
	}
	
	public String getMac(){
		return mac;
	}
	
	/**
	 * Colons become dashes and letters upper-case; null becomes a fixed zero-filled default.
	 */
	public void setMac(String mac){
		this.mac = mac != null ? mac.replaceAll(":", "-").toUpperCase() : "00000000000000000";
	}
	
	public void initUrl(){
		url = "http:////app.portal.example/wj-app/mac/himage";
	}
}
