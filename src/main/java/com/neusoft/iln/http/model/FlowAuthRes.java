/*
 * Holds the fields of an authentication reply and turns them into a query string. parse fills the
 * fields through parseFields. buildQuery must run after that, or getQueryString keeps returning
 * null.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class FlowAuthRes extends BaseRes{
	private String freeIndexUrl;
	private String payIndexUrl;
	private String username;
	private String userIp;
	private String userMac;
	private String uuid;
	private String flowId;
	private String wlanApMac;
	private String acName;
	private String queryString;
	private String ssid;
	private String isWjAuth;
	private String wanIp;

	/**
	 * The guard is false only before parsing, because optString turns a missing flowID into an
	 * empty string. Key names differ from the field names; for example, userIp is sent as userIP
	 * and uuid as Uuid.
	 */
	public void buildQuery(){
		if (flowId != null){
            queryString = "flowID="+flowId
                    +"&username="+username +"&userIP="+userIp+"&userMac="+userMac+"&Uuid="+uuid
                    +"&wlanapmac="+wlanApMac+"&acName="+acName
                    +"&ssid="+ssid
                    +"&isWJAuth="+isWjAuth
                    +"&wanIP="+wanIp;
        }
	}

	public String getQueryString(){
		return queryString;
	}

	/**
	 * Missing keys become empty strings, so buildQuery then writes a key followed by = with
	 * nothing after it.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		flowId = resJsonObj.optString("flowID");
		ssid = resJsonObj.optString("ssid");
		freeIndexUrl = resJsonObj.optString("freeIndexURL");
		payIndexUrl = resJsonObj.optString("payIndexURL");
		username = resJsonObj.optString("username");
		userIp = resJsonObj.optString("userIP");
		userMac = resJsonObj.optString("userMac");
		uuid = resJsonObj.optString("Uuid");
		wlanApMac = resJsonObj.optString("wlanapmac");
		acName = resJsonObj.optString("acName");
		isWjAuth = resJsonObj.optString("isWJAuth");
		wanIp = resJsonObj.optString("wanIP");
		return true;
	}

}
