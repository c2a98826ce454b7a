/*
 * Holds the update details from a version check reply.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

/**
 * 具体项目的Response实体对象（用于记载版本更新所需的各属性值）
 * 
 */
public class VersionCheckRes extends BaseRes {
	private String targetVersion;
	private String forceFlag;
	private String changeDesc;
	private String versionCode;
	private String rawJson;
	private String uri;
	private String verType;


	/**
	 * Missing keys become empty strings, and rawJson keeps the whole reply object as text. Returns
	 * true, so a reply without an error code parses as a success.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		targetVersion = resJsonObj.optString("target_version");
		forceFlag = resJsonObj.optString("force_flg");
		changeDesc = resJsonObj.optString("change_desc");
		uri = resJsonObj.optString("uri");
		versionCode = resJsonObj.optString("version_code");
		verType = resJsonObj.optString("ver_type");
		rawJson = resJsonObj.toString();
		return true;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getChangeDesc() {
		return changeDesc;
	}

	public String getUri() {
		return uri;
	}
}
