/*
 * Reads the "token" key of a login reply into token, as an empty string when the key is absent;
 * parseFields always returns false.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class LoginTokenResponse extends BaseRes {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	boolean parseFields(JSONObject jsonObj) {
		setToken(jsonObj.optString("token"));

		return false;
	}
}
