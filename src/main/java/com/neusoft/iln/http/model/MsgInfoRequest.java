/*
 * Request for one message's content list; buildUrl must run after both setters, since it appends
 * msgId and sourceId as path segments.
 */
package com.neusoft.iln.http.model;

/**
 * 消息中心：消息内容列表接口Request对象
 * 
 */
public class MsgInfoRequest extends BaseReq {
    private String msgId;
    private String sourceId;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void buildUrl() {
        url = "http:////service.example/wj-app/msg/info/" + msgId + "/" + sourceId;
    }

}
