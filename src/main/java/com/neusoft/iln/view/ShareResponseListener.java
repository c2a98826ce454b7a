/*
 * Parses the share-report reply as JSON and reacts to its error_code. Code 29001 forces a logout,
 * and 00000 shows the share-completed toast. Any other value shows the share-error toast, and so
 * does a reply without the key.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.R;
import com.neusoft.iln.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResponseListener implements Response.Listener {
	final ActivityWebAct activity;

	ShareResponseListener(ActivityWebAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleShareResponse((String) response);
	}

	public void handleShareResponse(String responseString) {
		Logger.logDebug("========>>>>>share  ", responseString);
		JSONObject object;
		try {
			object = new JSONObject(responseString);
			// Reply text that is not valid JSON throws here; the catch only prints it, so no toast
			// appears.
			if (object.optString("error_code") != null
					&& object.optString("error_code").equals("29001"))
				activity.forceLogout(true);
			else if (object.optString("error_code") != null
					&& !object.optString("error_code").equals("")
					&& object.optString("error_code").equals("00000"))
				activity.showToast(activity.getResources().getString(R.string.activity_share_completed));
			else
				activity.showToast(activity.getResources().getString(R.string.sharesdk_share_error));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
