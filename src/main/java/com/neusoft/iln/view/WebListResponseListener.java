/*
 * Parses one refreshed activity from the reply. Error 29001 forces a logout. A non-empty etag
 * replaces the entry at the screen's current position, and every activity in the list is then
 * written to the database.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.database.ActivityDao;
import com.neusoft.iln.http.model.ActivityData;

class WebListResponseListener implements Response.Listener {
	final ActivityWebAct activity;

	WebListResponseListener(ActivityWebAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String responseString) {
		ActivityData newActivity = new ActivityData();
		newActivity.parse(responseString);
		if (newActivity != null && newActivity.getErrorCode() != null
				&& newActivity.getErrorCode().equals("29001")) {
			activity.forceLogout(true);
		} else if (newActivity.getEtag() != null
				&& !newActivity.getEtag().equals("")) {
			// position must be a valid index into activities, or set throws
			// IndexOutOfBoundsException.
			activity.activities.set(activity.position, newActivity);
			ActivityDao activityDao = new ActivityDao(activity);
			// Inside this loop, the name activity means each ActivityData, not the screen field.
			for (ActivityData activity : activity.activities) {
				activityDao.insertActivity(activity);
			}
		}
	}
}
