/*
 * Holds a user's profile, token, phone and flag fields parsed from a reply. BaseRes.parse calls
 * parseFields, which copies eleven keys, while the remaining fields change only through setters.
 * toString lists the parsed fields.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

/**
 * 返回信息类
 * 
 */
public class UserInfoRes extends BaseRes {
	private int extra0 = 0;
	private String userId = ""; // 用户ID
	private String nickname = ""; // 昵称
	private String gender = ""; // 性别
	private String district = ""; // 城市
	private String eTag= "";
	private String portrait = "";
	private String token = "";
	private String phone = "";
	/**
	 * extra1 to extra8 are never read from the JSON. extra1 to extra6 start empty, and extra7 and
	 * extra8 start at 0.
	 */
	private String extra1 = "";
	private String extra2 = "";
	private String extra3 = "";
	private String extra4 = "";
	private String extra5 = "";
	private String isLN = "";
	private String encryptPhone = "";
	private String isOrderAlnFreeFlow = "";
	private String extra6 = "";
	private String extra7 = "0";
	private String extra8 = "0";

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		return extra3;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public String getExtra4() {
		return extra4;
	}

	public void setExtra4(String extra4) {
		this.extra4 = extra4;
	}

	public String getExtra5() {
		return extra5;
	}

	public void setExtra5(String extra5) {
		this.extra5 = extra5;
	}

	public String getExtra6() {
		return extra6;
	}

	public void setExtra6(String extra6) {
		this.extra6 = extra6;
	}

	public String getExtra7() {
		return extra7;
	}

	public void setExtra7(String extra7) {
		this.extra7 = extra7;
	}

	public String getExtra8() {
		return extra8;
	}

	public void setExtra8(String extra8) {
		this.extra8 = extra8;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getETag() {
		return eTag;
	}

	public void setETag(String eTag) {
		this.eTag = eTag;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIsLN() {
		return isLN;
	}

	public void setIsLN(String isLN) {
		this.isLN = isLN;
	}
	
	public String getEncryptPhone() {
		return encryptPhone;
	}

	public void setEncryptPhone(String encryptPhone) {
		this.encryptPhone = encryptPhone;
	}
	
	public String getIsOrderAlnFreeFlow(){
		return isOrderAlnFreeFlow;
	}
	
	public void setIsOrderAlnFreeFlow(String isOrderAlnFreeFlow){
		this.isOrderAlnFreeFlow = isOrderAlnFreeFlow;
	}

	/**
	 * Every key read overwrites its field, and a missing key yields an empty string. Reparsing a
	 * reply without phone therefore clears a phone read earlier. Returns false, which
	 * BaseRes.parse passes on.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		// This class reads eTag with a lower-case e, while PortraitRes reads ETag.
		this.setETag(resJsonObj.optString("eTag"));
		this.setGender(resJsonObj.optString("gender"));
		this.setNickname(resJsonObj.optString("nickname"));
		this.setPortrait(resJsonObj.optString("portrait"));
		this.setToken(resJsonObj.optString("token"));
		this.setUserId(resJsonObj.optString("userId"));
		this.setPhone(resJsonObj.optString("phone"));
		this.setDistrict(resJsonObj.optString("district"));
		this.setIsLN(resJsonObj.optString("isLN"));
		this.setEncryptPhone(resJsonObj.optString("encryptPhone"));
		// The JSON key spells ALN in upper case, unlike the field name.
		this.setIsOrderAlnFreeFlow(resJsonObj.optString("isOrderALNFreeFlow"));

		return false;
	}

	/**
	 * The extra fields are left out of this text.
	 */
	@Override
	public String toString() {
		return "UserInforRes [userId=" + userId + ", nickname=" + nickname
				+ ", gender=" + gender + ", district=" + district + ", eTag="
				+ eTag + ", portrait=" + portrait + ", token=" + token
				+ ", phone=" + phone + ", isLN=" + isLN 
				+ ", encryptPhone=" + encryptPhone 
				+ ", isOrderALNFreeFlow=" + isOrderAlnFreeFlow+ "]";
	}
}
