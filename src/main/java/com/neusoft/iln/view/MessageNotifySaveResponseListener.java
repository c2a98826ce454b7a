/*
 * Handles the reply to saving notification rules: error 29001 forces a logout; otherwise the
 * returned etag goes into the user record and the stored rules are replaced by the server's copy
 * before a success toast.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.database.NotifySettingDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.NotifyRuleItem;
import com.neusoft.iln.http.model.NotifyRuleList;

class MessageNotifySaveResponseListener implements Response.Listener {
    final MessageNotifyAct activity;

    MessageNotifySaveResponseListener(MessageNotifyAct activity) {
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
            // Unlike the load listener, this does not call loadRules and ends with a
            // success toast.
            activity.userInfo.setExtra5(notifyRuleList.getEtag());
            new UserInfoDao(activity).insertUserInfo(activity.userInfo);
            NotifySettingDao notifySettingDao = new NotifySettingDao(activity);
            // Clear then insert, so the stored set holds only rules from this reply.
            notifySettingDao.clearNotifySettings();
            for (NotifyRuleItem temp : notifyRuleList.getRules()) {
                // The key is the rule id parsed as an integer, so rule id "4" gets key 4; a
                // non-numeric id throws and the success toast is never shown.
                temp.setKey(Integer.valueOf(temp.getRuleId()));
                notifySettingDao.insertNotifySetting(temp);
            }
            activity.showToast("保存成功");
        }
    }
}
