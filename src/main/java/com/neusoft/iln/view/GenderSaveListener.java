/*
 * Handles the gender save reply for AccountManagerAct. handleResponse gets field "gender", type 2
 * and the requested value. On success the sex label is set from userInfo's gender ("1" male, "2"
 * female) and a toast is shown.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.R;

/**
 * 性别保存的响应监听
 * 
 */
class GenderSaveListener implements Response.Listener<String> {

final AccountManagerAct accountManagerAct;
final String genderValue;

GenderSaveListener(AccountManagerAct accountManagerAct, String gender) {
	this.accountManagerAct = accountManagerAct;
	this.genderValue = gender;
}

@Override
public void onResponse(String response) {
	String result = (String) response;

	/** 接口返回数据处理start---------------- */
	handleGenderResponse(result);
}

public void handleGenderResponse(String response) {

	// 处理响应结果
	boolean suc = accountManagerAct.handleResponse(response,
			"gender", 2,
			genderValue);

	if (suc) {
		// The label is read from userInfo, not genderValue; any gender other than "1" or "2"
		// leaves the label unchanged.
		if (accountManagerAct.userInfo.getGender().equals("1")) {
			accountManagerAct.sexText.setText(accountManagerAct.getResources().getString(R.string.str_sex_male));
		}

		if (accountManagerAct.userInfo.getGender().equals("2")) {
			accountManagerAct.sexText.setText(accountManagerAct.getResources().getString(R.string.str_sex_female));
		}

		accountManagerAct.showToast("保存成功");
	}
}
}
