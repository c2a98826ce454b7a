/*
 * One content entry of a message: parseFields fills the text, position, link and picture fields
 * from a JSON object and derives a numeric id from contentId. msgId is not read from the JSON
 * here; MsgListResponse copies its own msgId in after parsing each item.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

/**
 * 消息中心 消息内容列表接口返回数据实体
 * 
 */
public class MsgContentItem extends BaseRes {

    // 由内容id转换的数值
    private long id;
    // 内容id
    private String contentId;
    // 描述
    private String description;
    // 显示位置
    private String position;
    // 跳转地址
    private String gotoUrl;
    // 图片地址
    private String picUrl;
    // 消息id
    private String msgId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * 重写
     */
    @Override
    boolean parseFields(JSONObject jobj) {
        // optString returns "" for a missing key, so every string field is non-null after parsing.
        setContentId(jobj.optString("contentId"));
        // The description is read from the key "discription".
        setDescription(jobj.optString("discription"));
        setPosition(jobj.optString("position"));
        setGotoUrl(jobj.optString("goto"));
        setPicUrl(jobj.optString("picUrl"));
        // id is set only for a non-empty contentId, e.g. "1024" becomes 1024; a non-numeric value
        // throws NumberFormatException out of this method, after the string fields are already
        // set.
        if (jobj.optString("contentId") != null && !jobj.optString("contentId").equals("")) {
            setId(Long.valueOf(jobj.optString("contentId")));
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public String toString() {
        return "MsgCenterContItem [id=" + id + ", contentId=" + contentId + ", discription=" + description + ", position=" + position + ", gotoUrl="
                + gotoUrl + ", picUrl=" + picUrl + ", msgId=" + msgId + "]";
    }
}
