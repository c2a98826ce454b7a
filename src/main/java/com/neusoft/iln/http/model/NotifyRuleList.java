/*
 * Parses the notification settings reply: the ETag string and each object of the rules array into
 * a NotifyRuleItem.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送设置列表对象
 */
public class NotifyRuleList extends BaseRes {
    private int flag = 0;
    private String etag;
    private ArrayList<NotifyRuleItem> rules;

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public ArrayList<NotifyRuleItem> getRules() {
        return rules;
    }

    public void setRules(ArrayList<NotifyRuleItem> rules) {
        this.rules = rules;
    }

    /**
     * 重写
     */
    @Override
    boolean parseFields(JSONObject jobj) {

        try {
            // Set before the array is read, so it survives a failure there.
            setEtag(jobj.optString("ETag"));

            ArrayList<NotifyRuleItem> mRules = new ArrayList<NotifyRuleItem>();
            // A missing or non-array rules value throws JSONException on the first loop check,
            // caught below, leaving rules null; an empty array gives an empty list.
            for (int i = 0; i < jobj.getJSONArray("rules").length(); i++) {
                NotifyRuleItem item = new NotifyRuleItem();
                try {
                    // An item whose parse fails is still added.
                    item.parseFields((JSONObject) jobj.getJSONArray("rules").opt(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mRules.add(item);

            }
            setRules(mRules);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
