/*
 * Request for the new-message count: buildBody produces a JSON body holding msgTime under
 * msgTimeStr, and initUrl sets the fixed endpoint.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心：消息数量Request对象
 * 
 */
public class NewMsgCountRequest extends BaseReq {

    private String msgTime;

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String buildBody() {
        String mBody = null;
        try {
            JSONObject jobj = new JSONObject();
            // With msgTime null, org.json's put removes the key, so the body becomes "{}".
            jobj.put("msgTimeStr", msgTime);

            mBody = jobj.toString();
        } catch (JSONException e) {
            Log.i(PoiDetailRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
            // Returns null when the body can't be built.
            return null;
        }
        return mBody;
    }

    public void initUrl() {
        url = "http:////service.example/wj-app/msg/newCnt";
    }

}
