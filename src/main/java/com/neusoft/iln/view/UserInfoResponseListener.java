/*
 * Parses a flow reply for the flow fragment. Error 29001 forces a logout. Otherwise the rounded
 * sums of free plus paid inflow and of free plus paid total go into extra7 and extra8, and the
 * title into extra6. The user record is then saved, and the progress timer may be restarted.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.FlowListRes;

class UserInfoResponseListener implements Response.Listener {
	final FlowFragment fragment;
	final boolean refreshOnSuccess;

	UserInfoResponseListener(FlowFragment fragment, boolean refreshOnSuccess) {
		this.fragment = fragment;
		this.refreshOnSuccess = refreshOnSuccess;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String responseString) {
		FlowListRes res = new FlowListRes();
		res.parse(responseString);
		if (res != null && res.getErrorCode() != null
				&& res.getErrorCode().equals("29001")) {
			((BaseActivity) fragment.context).forceLogout(false);
		} else {
			if (res != null) {
				// Float.valueOf throws on a null or non-numeric field, and nothing here catches
				// it.
				float freeInflow = Float.valueOf(res.getFreeInflow());
				float freeTotal = Float.valueOf(res.getFreeTotal());
				float payInflow = Float.valueOf(res.getPayInflow());
				float payTotal = Float.valueOf(res.getPayTotal());
				// Example: freeInflow 12.4 plus payInflow 30.3 is 42.7, which Math.round turns
				// into 43 and stores as "43".
				fragment.userInfo.setExtra7(String.valueOf(
						Math.round(freeInflow + payInflow)).toString());
				fragment.userInfo.setExtra8(String.valueOf(
						Math.round(freeTotal + payTotal)).toString());
				fragment.userInfo.setExtra6(res.getTitle());
				new UserInfoDao(fragment.getActivity())
						.insertUserInfo(fragment.userInfo);
				// The timer starts only when the progress bar exists and this listener was built
				// with refreshOnSuccess true.
				if (fragment.progressBar == null || !refreshOnSuccess) {

				} else {
					fragment.startProgressTimer();
				}
			}
		}
	}
}
