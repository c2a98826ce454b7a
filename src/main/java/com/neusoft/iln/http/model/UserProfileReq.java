/*
 * Builds the JSON body of a profile update with nickname, gender and district.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileReq extends BaseReq {
	private String nickname; // 昵称
	private String gender; // 性别
	private String district; // 城市

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * Only the fields that were set appear, because put drops null values; setting only nickname,
	 * for example, yields an object with just that key. Returns null if building throws.
	 */
	public String toJson() {
		JSONObject row = null;
		try {
			// 组装队列
			row = new JSONObject();
			row.put("nickname", nickname);
			row.put("gender", gender);
			row.put("district", district);

			return row.toString();
		} catch (JSONException e) {
			Log.e(DefaultRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
		}

		return null;
	}
	
	public void initUrl(){
		url = "http:////app.portal.example/wj-app/user/profile";
	}
}
