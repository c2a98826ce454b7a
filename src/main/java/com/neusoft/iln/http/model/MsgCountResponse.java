/*
 * Parses the message count reply: svcTime becomes the service time and each object of the cntList
 * array is parsed into a MsgTypeItem. The service time is set first, so it survives a failure on
 * the array.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 消息列表
 * 
 */
public class MsgCountResponse extends BaseRes {

    // 从服务器获得的时间戳
    private String serviceTime;
    // 列表
    private ArrayList<MsgTypeItem> countList;

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public ArrayList<MsgTypeItem> getCountList() {
        return countList;
    }

    public void setCountList(ArrayList<MsgTypeItem> countList) {
        this.countList = countList;
    }

    @Override
    boolean parseFields(JSONObject jobj) {
        try {
            setServiceTime(jobj.optString("svcTime"));

            // getJSONArray throws JSONException when cntList is missing or not an array, caught
            // below, leaving countList null; an empty array also leaves it null.
            if (jobj.getJSONArray("cntList") != null && jobj.getJSONArray("cntList").length() > 0) {
                ArrayList<MsgTypeItem> mCountList = new ArrayList<MsgTypeItem>();
                for (int i = 0; i < jobj.getJSONArray("cntList").length(); i++) {
                    MsgTypeItem item = new MsgTypeItem();
                    try {
                        // An item whose own parse fails is still added with whatever fields it had
                        // set.
                        item.parseFields((JSONObject) jobj.getJSONArray("cntList").opt(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCountList.add(item);
                }
                setCountList(mCountList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
