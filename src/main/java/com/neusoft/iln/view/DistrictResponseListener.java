/*
 * Handles the district save reply by passing it to the activity's handleResponse with field
 * "district", type 1 and placeCode. On success it shows a toast and calls returnResult. submitting
 * is cleared in either case.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;

class DistrictResponseListener implements Response.Listener<String> {

	final FixPlaceAct activity;

	DistrictResponseListener(FixPlaceAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		String result = (String) response;

		/** 接口返回数据处理start---------------- */
		handleDistrictResponse(result);
	}

	public void handleDistrictResponse(String response) {

		// 处理响应结果
		boolean suc = activity.handleResponse(response,
				"district", 1,
				activity.placeCode);

		if (suc) {
			activity.showToast("保存成功");

			activity.returnResult();
		}

		activity.submitting = false;
	}
}
