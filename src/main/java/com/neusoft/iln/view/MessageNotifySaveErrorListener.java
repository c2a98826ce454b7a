package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MessageNotifySaveErrorListener implements Response.ErrorListener {
    final MessageNotifyAct activity;

    MessageNotifySaveErrorListener(MessageNotifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // loadRules runs before the failure toast; the stored rules and etag are left as they
        // were.
        activity.loadRules();
        activity.showRules();
        activity.showToast("保存失败");
    }
}
