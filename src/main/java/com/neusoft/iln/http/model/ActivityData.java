/*
 * Holds one activity entry read from a server JSON object, with every text field defaulting to an
 * empty string so getters never return null unless a setter is given null. ActivityListResponse
 * creates one instance per element of its "info" array and fills it by calling parseFields. The
 * class is Serializable, so whole instances can be passed where serialization is required.
 */
package com.neusoft.iln.http.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ActivityData extends BaseRes implements Serializable{
    private int position = 0;

    private String title="";
    private String imgUrl="";
    private String summary="";
    private String id="";
    private String time="";
    private String etag="";
    private String url="";
    private String startTime="";
    private String endTime="";
    private String serverTime="";


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPosition(int n) {
        this.position = n;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    boolean parseFields(JSONObject jsonObj) {
        setSummary(jsonObj.optString("summary"));
        setId(jsonObj.optString("id"));
        setImgUrl(jsonObj.optString("img_url"));
        setTime(jsonObj.optString("time"));
        setTitle(jsonObj.optString("title"));
        setEndTime(jsonObj.optString("end_t"));
        setEtag(jsonObj.optString("etag"));
        setServerTime(jsonObj.optString("server_t"));
        setUrl(jsonObj.optString("url"));
        setStartTime(jsonObj.optString("start_t"));

        return false;
    }


}
