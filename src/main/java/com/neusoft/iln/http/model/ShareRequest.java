/*
 * Wraps share text into a one-key JSON body {"cont": ...} for a POST to the share endpoint set by
 * initUrl.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequest extends BaseReq {

    private String content;


    public void setContent(String content) {
        this.content = content;
    }

    public String toJsonString() {
        String result = null;
        try {
            //创建一个空的json对象
            JSONObject jsonData = new JSONObject();
            //向json对象中添加数据
            jsonData.put("cont", this.content);
            //把jsonData对象转换成字符串，用于post请求
            result = jsonData.toString();

        } catch (JSONException e) {
            // On a JSONException the failure is logged and null is returned. A null content makes
            // org.json omit "cont", which gives the body "{}".
            Log.i(PoiDetailRequest.class.getName(),
                    "[请求信息类]:组包失败，详细信息：" + e.toString());
        }

        return result;
    }


    public void initUrl() {
        this.url = "http:////app.service.example/wj-app/market/share";
    }
}
