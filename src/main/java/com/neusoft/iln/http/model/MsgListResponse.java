/*
 * One message row: parseFields reads its scalar fields from JSON, derives a numeric id from msgId
 * and parses the dataList array into MsgContentItem entries. Fields are set in order, so a failure
 * keeps everything assigned before it. Each content item gets this row's msgId copied into it
 * after its own parse.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表行结构对象
 * 
 * 
 */
public class MsgListResponse extends BaseRes {

    /**
     * Numeric form of msgId; stays 0 when msgId can't be parsed.
     */
    private long id;
    // 消息ID
    private String msgId;
    // 创建时间
    private String createTime;
    // 标题
    private String title;
    // 内容类型
    private String contentType;
    // 发送方
    private String sender;
    // 接收方
    private String receiver;
    // 附加域
    private String extra;
    // 多个内容
    private ArrayList<MsgContentItem> dataList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public ArrayList<MsgContentItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<MsgContentItem> dataList) {
        this.dataList = dataList;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    boolean parseFields(JSONObject jobj) {
        try {
            setMsgId(jobj.optString("msgId"));
            setCreateTime(jobj.optString("createTime"));
            setTitle(jobj.optString("title"));
            setContentType(jobj.optString("contentType"));
            setSender(jobj.optString("sender"));
            // The receiver comes from the key "receveiver".
            setReceiver(jobj.optString("receveiver"));
            // id parses msgId as a long. A missing or non-numeric msgId throws
            // NumberFormatException, caught below with the scalar fields already set.
            setId(Long.valueOf(jobj.optString("msgId")));

            // Built up front, but stored only when the array holds at least one element, so
            // dataList stays null for an empty array.
            ArrayList<MsgContentItem> mDataList = new ArrayList<MsgContentItem>();
            // getJSONArray throws JSONException for a missing or non-array dataList, caught below,
            // leaving dataList null.
            if (jobj.getJSONArray("dataList") != null && !jobj.getJSONArray("dataList").equals("")
                    && !jobj.getJSONArray("dataList").equals("[{}]") && jobj.getJSONArray("dataList").length() > 0) {
                for (int i = 0; i < jobj.getJSONArray("dataList").length(); i++) {
                    MsgContentItem item = new MsgContentItem();
                    try {
                        // A NumberFormatException from an item's contentId skips the inner catch
                        // and reaches the outer one, so the whole list is dropped and dataList
                        // stays null.
                        item.parseFields((JSONObject) jobj.getJSONArray("dataList").opt(i));
                        // MsgContentItem doesn't read msgId itself, so each item takes its
                        // parent's.
                        item.setMsgId(getMsgId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mDataList.add(item);
                }
                setDataList(mDataList);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Returns false on every path, including after a caught failure.
        return false;
    }

    @Override
    public String toString() {
        return "MsgCenterContListRes [id=" + id + ", msgId=" + msgId + ", createTime=" + createTime + ", title=" + title + ", contentType="
                + contentType + ", sender=" + sender + ", receveiver=" + receiver + ", dataList=" + dataList + "]";
    }

}
