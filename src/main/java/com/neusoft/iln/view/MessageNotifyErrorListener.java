/*
 * On a failed notification-rules request, reloads and redisplays the rules, then shows a
 * save-failed toast; nothing stored is changed here.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MessageNotifyErrorListener implements Response.ErrorListener {
    final MessageNotifyAct activity;

    MessageNotifyErrorListener(MessageNotifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        activity.loadRules();
        activity.showRules();
        activity.showToast("保存失败");
    }
}
