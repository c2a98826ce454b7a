/*
 * One push-notification rule: parseFields reads rule_id and on_off as strings. key starts at 0, is
 * changed only through setKey, and appears in toString.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

/**
 * 消息推送提醒规则
 */
public class NotifyRuleItem extends BaseRes {
    private String ruleId;
    private String onOff;
    private int key = 0;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getOnOff() {
        return onOff;
    }

    public void setOnOff(String onOff) {
        this.onOff = onOff;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    @Override
    boolean parseFields(JSONObject jobj) {
        setRuleId(jobj.optString("rule_id"));
        setOnOff(jobj.optString("on_off"));
        // Returns false on every path.
        return false;
    }

    @Override
    public String toString() {
        return "MessageNotifyItem [key=" + key + ", rule_id=" + ruleId + ", on_off=" + onOff + "]";
    }
}
