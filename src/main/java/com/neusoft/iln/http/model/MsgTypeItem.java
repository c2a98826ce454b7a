/*
 * One message type with its new-message count and its summaries. parseFields sets msgType and
 * newCnt first, then parses each object of msgList into a MsgSummaryItem.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 每个消息类型及其数量
 * 
 */
public class MsgTypeItem extends BaseRes {
    // 新消息数量
    private String newCnt;
    // 标志消息类型
    private String msgType;
    // 消息摘要列表
    private ArrayList<MsgSummaryItem> msgList;

    public String getNewCnt() {
        return newCnt;
    }

    public void setNewCnt(String newCnt) {
        this.newCnt = newCnt;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public ArrayList<MsgSummaryItem> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<MsgSummaryItem> msgList) {
        this.msgList = msgList;
    }

    @Override
    boolean parseFields(JSONObject jobj) {
        try {
            setMsgType(jobj.optString("msgType"));
            // newCnt is kept as the raw string, "" when missing.
            setNewCnt(jobj.optString("newCnt"));

            ArrayList<MsgSummaryItem> mdata = new ArrayList<MsgSummaryItem>();
            // isNull is true for an absent key or a JSON null, so either case skips the array
            // without an exception; a value that is present but not an array makes getJSONArray
            // throw, caught below. msgList stays null in those cases and for an empty array.
            if (!jobj.isNull("msgList") && jobj.getJSONArray("msgList") != null
                    && jobj.getJSONArray("msgList").length() > 0) {
                for (int i = 0; i < jobj.getJSONArray("msgList").length(); i++) {
                    MsgSummaryItem item = new MsgSummaryItem();
                    try {
                        // An item whose parse fails is still added.
                        item.parseFields((JSONObject) jobj.getJSONArray("msgList").opt(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mdata.add(item);
                }
                setMsgList(mdata);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
