/*
 * Carries the current version plus fixed platform and version-type values for a version check.
 */
package com.neusoft.iln.http.model;

/**
 * 具体项目的Request实体对象（用于记载版本更新所需的各属性值）
 * 
 */
public class VersionCheckReq extends BaseReq {
	private int extra0 = 0;
	private String currentVersion;
	private String platform = "01";
	private String verType = "03";

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
	
	/**
	 * platform and verType have no setters, so these getters always return their initial values.
	 */
	public String getPlatform() {
		return platform;
	}
	
	public String getVerType() {
		return verType;
	}

	public void initUrl(){
		url = "http:////app.portal.example/wj-app/software/version/check";
	}
}
