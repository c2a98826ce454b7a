/*
 * Parses the message-count reply, logs the raw body, merges the counts into the activity and then
 * reloads the list; the merge comes first so loadMessages runs after the server data is in place.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.http.model.MsgCountResponse;
import com.neusoft.iln.util.Logger;

class MessageCenterResponseListener implements Response.Listener {
    final MessageCenterAct activity;

    MessageCenterResponseListener(MessageCenterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object paramT) {
        String response = (String) paramT;
        handleResponse(response);
    }

    public void handleResponse(String jsonStr) {
        MsgCountResponse result = new MsgCountResponse();
        result.parse(jsonStr);
        Logger.logDebug("=========>>>>>Msg  ", jsonStr);
        activity.mergeServerResponse(result);
        activity.loadMessages();
    }
}
