/*
 * Turns the feedback picker position into the activity's feedbackType string and then refreshes
 * the type adapter.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.common.adapter.OnFeedbackSelectListener;

/**
 * 处理反馈类型滚轮的ok
 * 
 * 
 */
class PickerSelectListener implements OnFeedbackSelectListener {

	final GuestAct activity;

	PickerSelectListener(GuestAct activity) {
		this.activity = activity;
	}

	@Override
	public void onFeedbackSelected(int feedbackNumber) {
		// Positions map 0 to "1", 1 to "2", 2 to "3", 3 to "5", 4 to "4", 5 to "7", 6 to "6" and 7
		// to "0". Any other position leaves feedbackType as it was, but the adapter is still
		// refreshed.
		switch (feedbackNumber) {
		case 0:
			activity.feedbackType = String.valueOf(1).toString();
			break;
		case 1:
			activity.feedbackType = String.valueOf(2).toString();
			break;
		case 2:
			activity.feedbackType = String.valueOf(3).toString();
			break;
		case 3:
			activity.feedbackType = String.valueOf(5).toString();
			break;
		case 4:
			activity.feedbackType = String.valueOf(feedbackNumber)
					.toString();
			break;
		case 5:
			activity.feedbackType = String.valueOf(7).toString();
			break;
		case 6:
			activity.feedbackType = String.valueOf(feedbackNumber)
					.toString();
			break;
		case 7:
			activity.feedbackType = String.valueOf(0).toString();
			break;
		}

		// 通知数据的改变
		activity.typeAdapter.notifyDataSetChanged();
	}

}
