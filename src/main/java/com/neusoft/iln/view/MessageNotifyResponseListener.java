/*
 * Takes the notification rules from the server: error 29001 forces a logout; otherwise it saves
 * the reply's etag in the user record, replaces all stored rules with the received ones and
 * reloads them for display.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.database.NotifySettingDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.NotifyRuleItem;
import com.neusoft.iln.http.model.NotifyRuleList;

class MessageNotifyResponseListener implements Response.Listener {
    final MessageNotifyAct activity;

    MessageNotifyResponseListener(MessageNotifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object paramT) {
        String response = (String) paramT;
        handleResponse(response);
    }

    public void handleResponse(String jsonStr) {
        NotifyRuleList notifyRuleList = new NotifyRuleList();
        notifyRuleList.parse(jsonStr);
        if (notifyRuleList != null && notifyRuleList.getErrorCode() != null && notifyRuleList.getErrorCode().equals("29001")) {
            activity.forceLogout(true);
        } else if (notifyRuleList != null) {
            activity.userInfo.setExtra5(notifyRuleList.getEtag());
            new UserInfoDao(activity).insertUserInfo(activity.userInfo);
            NotifySettingDao notifySettingDao = new NotifySettingDao(activity);
            // Clearing first means rules absent from the reply are gone after the loop.
            notifySettingDao.clearNotifySettings();
            for (NotifyRuleItem temp : notifyRuleList.getRules()) {
                // Each rule's key is its rule id parsed as an integer; a non-numeric id throws
                // NumberFormatException and stops the loop part-way, after the clear.
                temp.setKey(Integer.valueOf(temp.getRuleId()));
                notifySettingDao.insertNotifySetting(temp);
            }
            // the switches show the rules just stored
            activity.loadRules();
        }
    }
}
