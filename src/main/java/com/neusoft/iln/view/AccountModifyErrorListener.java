/*
 * Volley error callback for an account change request on AccountManagerAct; any failure, whatever
 * the VolleyError holds, shows the same fixed retry toast.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AccountModifyErrorListener implements Response.ErrorListener {
    final AccountManagerAct activity;

    AccountModifyErrorListener(AccountManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.showToast("修改不成功，请重试！！");
    }
}
