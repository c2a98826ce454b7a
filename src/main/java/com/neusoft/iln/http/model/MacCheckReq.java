/*
 * Carries a normalized MAC and an OS type for a MAC check request.
 */
package com.neusoft.iln.http.model;

/**
 * 具体项目的Request实体对象
 * 
 */
public class MacCheckReq extends BaseReq {
	private int extra0 = 0;
	private String mac;				// MAC地址
	private String osType = "01";	// OS类型
	
	/**
	 * setMac must be called first, since a null mac throws here.
	 */
	public String getMac(){
		return mac.toUpperCase();
	}
	
	public void setMac(String mac){
		this.mac = mac != null ? mac.replaceAll(":", "-").toUpperCase(): "";
	}
	
	public void initUrl(){
		url = "http:////app.portal.example/wj-app/mac/check";
	}
}
