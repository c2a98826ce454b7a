/*
 * When the message-count request fails, logs the error and still calls loadMessages, so the list
 * loads as on success, only without merged server counts.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.iln.util.Logger;

class MessageCenterErrorListener implements Response.ErrorListener {
    final MessageCenterAct activity;

    MessageCenterErrorListener(MessageCenterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        Logger.logDebug("=============>>>>", arg0);
        activity.loadMessages();
    }
}
