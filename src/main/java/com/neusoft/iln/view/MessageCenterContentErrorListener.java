package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.iln.util.Logger;

class MessageCenterContentErrorListener implements Response.ErrorListener {
    final MessageCenterContentAct activity;

    MessageCenterContentErrorListener(MessageCenterContentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        Logger.logDebug("=========>>>>>Msg  ", arg0);
        // On failure only showMessages runs; markItemRead is skipped, unlike the success
        // path.
        activity.showMessages();
    }
}
