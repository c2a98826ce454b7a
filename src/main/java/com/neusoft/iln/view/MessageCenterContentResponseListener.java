/*
 * Handles the message-content download for one message type: error 29001 forces a logout,
 * otherwise each received message is stored through MessageDao, the item's time is updated from
 * the first message, and the list is redrawn and marked read.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.database.MessageDao;
import com.neusoft.iln.http.model.MsgInfoList;
import com.neusoft.iln.http.model.MsgListResponse;
import com.neusoft.iln.util.Logger;

class MessageCenterContentResponseListener implements Response.Listener {
    final MessageCenterContentAct activity;

    MessageCenterContentResponseListener(MessageCenterContentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object paramT) {
        String response = (String) paramT;
        handleResponse(response);
    }

    public void handleResponse(String jsonStr) {
        MsgInfoList result = new MsgInfoList();
        result.parse(jsonStr);
        if (result != null && result.getErrorCode() != null && result.getErrorCode().equals("29001")) {
            activity.forceLogout(true);
        } else {
            Logger.logDebug("=========>>>>>Msg  ", jsonStr);
            if (result != null && result.getInfoList() != null && result.getInfoList().size() > 0) {
                for (int j = 0; j < result.getInfoList().size(); j++) {
                    if (j == 0) {
                        // The first entry's create time becomes the value for the item of msgType,
                        // parsed from its string form; a non-numeric msgType would throw
                        // NumberFormatException.
                        activity.updateItemValue(Integer.valueOf(activity.msgType).intValue(), ((MsgListResponse) result.getInfoList().get(j)).getCreateTime());
                    }
                    new MessageDao(activity).insertMessage((MsgListResponse) result.getInfoList().get(j), activity, activity.msgType);
                }
            }
            // Runs even when nothing was received, so the messages are still shown and marked
            // read.
            activity.showMessages();
            activity.markItemRead();
        }
    }
}
