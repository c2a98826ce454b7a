/*
 * Receives Volley error callbacks for AccountManagerAct and does nothing with them, so a failed
 * request changes no screen state.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AccountManagerErrorListener implements Response.ErrorListener {

	final AccountManagerAct activity;

	AccountManagerErrorListener(AccountManagerAct activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
	}

}
