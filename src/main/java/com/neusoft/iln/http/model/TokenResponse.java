/*
 * Stores the "token" key in a private field, as an empty string when the key is absent;
 * parseFields always returns true.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class TokenResponse extends BaseRes{
    private String token;
    @Override
    boolean parseFields(JSONObject jsonObj) {
        this.token = jsonObj.optString("token");
        return true;
    }
}
