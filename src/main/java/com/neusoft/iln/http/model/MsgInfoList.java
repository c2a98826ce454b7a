/*
 * Parses the infoList array of a reply into MsgListResponse rows.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容列表
 */
public class MsgInfoList extends BaseRes {

    private ArrayList<MsgListResponse> infoList;

    public ArrayList<MsgListResponse> getInfoList() {
        return infoList;
    }

    public void setInfoList(ArrayList<MsgListResponse> infoList) {
        this.infoList = infoList;
    }

    /**
     * 重写
     */
    @Override
    boolean parseFields(JSONObject jobj) {
        try {

            // A missing or non-array infoList throws JSONException, caught below, so infoList
            // stays null; an empty array also leaves it null.
            if (jobj.getJSONArray("infoList") != null && jobj.getJSONArray("infoList").length() > 0) {
                ArrayList<MsgListResponse> mInfoList = new ArrayList<MsgListResponse>();
                for (int i = 0; i < jobj.getJSONArray("infoList").length(); i++) {
                    MsgListResponse item = new MsgListResponse();
                    try {
                        // A row whose parse fails partway is still added with the fields set
                        // before the failure.
                        item.parseFields((JSONObject) jobj.getJSONArray("infoList").opt(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mInfoList.add(item);
                }
                setInfoList(mInfoList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
