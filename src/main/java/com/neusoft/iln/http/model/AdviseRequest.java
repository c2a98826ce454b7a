/*
 * Collects feedback fields through setters and serializes them into the JSON body of a POST to the
 * advise endpoint set by initUrl. The setters only store values, so each must be called before
 * toJsonString for its key to appear.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviseRequest extends BaseReq {

    private String appCode;
    private String content;
    private String phone;
    private String sysId;
    private String userId;
    private String type;


    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String toJsonString() {
        String result = null;
        try {
            JSONObject jsonData = new JSONObject();//创建一个空的json对象
            jsonData.put("cont", content);//向json对象中添加数据
            jsonData.put("sys_id", sysId);
            jsonData.put("phone", phone);
            jsonData.put("type",type);
            jsonData.put("app_code", appCode);
            // org.json drops a key that is put with null, so unset fields are left out. user_id is
            // also left out when it is an empty string, while an empty cont or phone is still sent
            // as an empty string.
            if (userId != null && !userId.equals("")){//user_id非空时才添加
                jsonData.put("user_id", userId);
            }

            result = jsonData.toString();//把jsonData对象转换成字符串，用于post请求
        } catch (JSONException e) {
            // On a JSONException the error is logged and null is returned, so callers get null
            // rather than a partial body.
            Log.e(PoiVicinityRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
        }

        return result;
    }

    public void initUrl() {
        this.url = "http:////app.service.example/wj-app/advise/msg";
    }
}
