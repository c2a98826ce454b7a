/*
 * Fetches the app's upgrade record and resolves API addresses from the server, returning parsed
 * JSON or a VersionInfo. getVersionInfo calls appversions, which builds its query string on first
 * use and keeps it in a static field. getApiUrl keeps each resolved address in a static map, so a
 * repeated address is answered from the map without a request. Failures end in null, or for
 * getApiUrl in the address passed in.
 */
package galmevel.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import galmevel.base.util.NetworkManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器端接口定义
 */
public class Server {

	public static final String J_CODE = "CODE";
	public static final String J_DATA = "DATA";
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String J_YES = "YES";
	public static final String J_NO = "NO";

	public static final int MAX_VIDEO_COUNT = 10;
	
	/**
	 * Maps each requested address to its result, fallbacks included, so a failed lookup is
	 * remembered too; it is created on the first miss and never cleared.
	 */
	private static HashMap<String, String> apiUrlCache = null;
	private static String queryParams = null;

	public static JSONObject appversions(String versionCode, NetworkManager ntwkManager, Context context) {
		
		JSONObject objMain = null;
		String originalContent = null;
		
		// Set only on the first call; later calls reuse it even if the app key or version changes.
		if(TextUtils.isEmpty(queryParams)) {
			String appKey = AppInfo.getInstance(context).getAppKey();
			String appVersion = AppInfo.getInstance(context).getAppVersion() + "a";
			queryParams = "?appKey=" + appKey + "&appOs=android&appVer=" + appVersion;
		}
		
		StringBuilder url = new StringBuilder();
		// getVersionInfo also passes the suffixed version as versionCode, so version 2.1 gives
		// host/versions/2.1a/upgrade?appKey=...&appOs=android&appVer=2.1a.
		url.append(URLUtils.getHostUrl()).append("/versions/").append(versionCode).append("/upgrade").append(queryParams);
		NetworkManager.Request request = new NetworkManager.Request(url.toString(), 1);
		Log.i("Server", "--appversions() url=" + url);
		Log.i("Server", "--appversions() params=" + queryParams);

		// Only the null check uses the instance, since sendRequest is static; a null manager skips
		// the request and returns null.
		if (ntwkManager != null) {
			//请求服务器获取版本信息
			NetworkManager.Response response = NetworkManager.sendRequest(request);
			Log.i("Server", "appversions() code=" + response.getStatusCode());

			if (response.getStatusCode() == 200){
				originalContent = new String(response.getContent());
			}
			Log.i("Server", "appversions=" + originalContent);
			if (originalContent != null) {
				try {
					objMain = new JSONObject(originalContent);
					// objMain is set before this read, so a missing appSource only logs the caught
					// exception and the parsed object is still returned.
					Log.i("Server","---objMain--"+ objMain.getString("appSource"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return objMain;
	}

	public static VersionInfo getVersionInfo(Context context, NetworkManager ntwkManager) {
		String ver = AppInfo.getInstance(context).getAppVersion() + "a";
		JSONObject objDetailInfo = appversions(ver, ntwkManager, context);
		VersionInfo info = null;
		if (objDetailInfo != null) {
			info = VersionInfo.parseVersionInfo(objDetailInfo);
		}
		return info;
	}

	public static String getApiUrl(String oldurl, Context context) {
		//根据url键值对返回一个 api的URL值，用于服务器接口的相关请求
	 	Log.e("Server","getApiUrl url="+oldurl);
		String returl = null;
		
		if(apiUrlCache != null) {
			returl = apiUrlCache.get(oldurl);
		}
		
		// On a miss every failure falls back to oldurl: no reply, a ret other than ok in any case,
		// an empty newapi, or no ret at all. oldurl must be non-null, since toString is called on
		// it.
		if(returl == null) {
			JSONObject obj = getTheApiUrl(oldurl.toString(), context);
			if(obj != null) {
			 	Log.e("Server","getApiUrl obj="+obj.toString());
				try {
					String code = obj.getString("ret");
					if(code.equalsIgnoreCase("ok")) {
						returl = obj.optString("newapi");
						if(TextUtils.isEmpty(returl)) {
							returl = oldurl;
						}
					} else {
						returl = oldurl;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					returl = oldurl;
				}
			} else {
				returl = oldurl;
			}
			
			if(apiUrlCache == null) {
				apiUrlCache = new HashMap<String, String>();
			}
			apiUrlCache.put(oldurl, returl);
		 	Log.e("Server","getApiUrl returl="+returl);
		}
		
		return returl;
	}
	
	/**
	 * Returns the service's JSON reply, or null for a status other than 200 or a body that isn't
	 * valid JSON.
	 */
	@Deprecated
	public static JSONObject getTheApiUrl(String apiUrl, Context context) {
		JSONObject resultObj = null;
		
		StringBuilder url = new StringBuilder();
		url.append("https://udp.api.example/dns/getapi").append("?").append("apiurl=").append(apiUrl);
		NetworkManager.Request request = new NetworkManager.Request(url.toString(), 1);
		NetworkManager.Response response = NetworkManager.sendRequest(request);
		String result = null;
		if (response.getStatusCode() == 200){
			result = new String(response.getContent());
		}
		Log.i("Server", "getApiUrl =" + result);
		if (result != null) {
			try {
				resultObj = new JSONObject(result);
			} catch (JSONException e) {
				Log.w("Server", "getApiUrl() JSONException");
				e.printStackTrace();
			}
		}
		return resultObj;
	}
	
}
