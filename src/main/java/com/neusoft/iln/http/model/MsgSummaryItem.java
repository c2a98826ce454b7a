/*
 * Summary of one message: parseFields reads only msgId, title and createTime, each as "" when the
 * key is missing. sender, receiver and count are set only through their setters, and count starts
 * at 0.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

/**
 * 
 * 消息摘要
 * 
 * 
 */
public class MsgSummaryItem extends BaseRes {
    // 信息发送者
    private String sender;
    // 信息接受者
    private String receiver;
    // 消息id
    private String msgId;
    // 标题
    private String title;
    // 创建时间
    private String createTime;
    private int count = 0;

    public void setCount(int count) {
        this.count = count;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    boolean parseFields(JSONObject jobj) {
        setMsgId(jobj.optString("msgId"));
        setTitle(jobj.optString("title"));
        setCreateTime(jobj.optString("createTime"));
        // Returns false on every path.
        return false;
    }
}
