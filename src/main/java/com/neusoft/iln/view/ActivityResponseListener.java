/*
 * Parses an activity-list reply. Error code 29001 forces a logout. A reply with an ETag stores
 * that ETag on the user record, saves each returned activity, and shows the list reloaded from the
 * store. Any other reply just shows the current list.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.ActivityData;
import com.neusoft.iln.http.model.ActivityListResponse;

class ActivityResponseListener implements Response.Listener {
	final ActivityAct activity;

	ActivityResponseListener(ActivityAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String responseString) {
		ActivityListResponse activityList = new ActivityListResponse();
		activityList.parse(responseString);
		// The 29001 check runs first; on that path no list is shown, only forceLogout(true).
		if (activityList != null && activityList.getErrorCode() != null
				&& activityList.getErrorCode().equals("29001"))
			activity.forceLogout(true);
		else if (activityList != null && activityList.getETag() != null) {
			if (activity.userInfo != null) {
				// The ETag is kept in extra2, and the whole user row is written back through
				// UserInfoDao.
				activity.userInfo.setExtra2(activityList.getETag());
				UserInfoDao userInfoDao = new UserInfoDao(
						activity);
				userInfoDao.insertUserInfo(activity.userInfo);
			}
			for (ActivityData activityData : activityList.getActivityList()) {
				activity.activityStore.insertActivity(activityData);
			}
			// The list is read back from the store after the inserts, so it holds every stored row
			// and not only those in this reply.
			activity.activities = activity.activityStore.getActivities();
			activity.showList();
		} else {
			activity.showList();
		}
	}
}
