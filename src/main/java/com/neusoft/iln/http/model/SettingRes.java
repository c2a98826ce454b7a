/*
 * Holds a mode and three flags, each flag defaulting to 1.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class SettingRes extends BaseRes{

	private int mode = 0;
	
	private String primaryFlag = "1";
	
	private String secondaryFlag = "1";
	
	private String tertiaryFlag = "1";
	
	public void setMode(int mode){
		this.mode = mode;
	}

	public String getSecondaryFlag() {
		return secondaryFlag;
	}

	public void setSecondaryFlag(String secondaryFlag) {
		this.secondaryFlag = secondaryFlag;
	}

	public String getPrimaryFlag() {
		return primaryFlag;
	}

	public void setPrimaryFlag(String primaryFlag) {
		this.primaryFlag = primaryFlag;
	}

	public String getTertiaryFlag() {
		return tertiaryFlag;
	}

	public void setTertiaryFlag(String tertiaryFlag) {
		this.tertiaryFlag = tertiaryFlag;
	}

	/**
	 * Reads nothing from the reply and returns false. After parse, the flags keep their defaults
	 * or whatever the setters stored; only failed, errorCode and errorDes come from the JSON.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		return false;
	}
}
