/*
 * Carries a MAC, an ISP code and an OS type for a MAC shop request.
 */
package com.neusoft.iln.http.model;

public class ShopMacReq extends BaseReq{
	private String mac;
	private String isp;
	private String osType = "01";
	
	public String getMac(){
		return mac;
	}
	
	/**
	 * Colons become dashes and letters upper-case; null becomes a fixed zero-filled default.
	 */
	public void setMac(String mac){
		this.mac = mac != null ? mac.replaceAll(":", "-").toUpperCase() : "00000000000000000";
	}
	
	public String getOsType(){
		return osType;
	}
	
	/**
	 * Three known names map to fixed codes, and anything else passes through unchanged. setIsp
	 * must be called first.
	 */
	public String getIsp(){
		return isp.equals("i-LiaoNing") ? "01" : (isp.equals("CMCC") ? "00" : (isp.equals("MyWiFi") ? "02" : isp));
	}
	
	public void setIsp(String isp){
		this.isp = isp;
	}
	
	public void initUrl(){
		url = "http:////app.portal.example/wj-app/mac/shop";
	}
}
