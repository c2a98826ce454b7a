/*
 * Holds one content item read from JSON, with url, cont and id defaulting to empty strings;
 * ContentListResponse fills one per element of its "cont" array through parseFields.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class ContentData extends BaseRes{

    public void setStatus(int status) {
        this.status = status;
    }

    private int status = 0;

    private  String url="";
    private String content="";
    private  String id="";

    @Override
    public String toString() {
        return "FindContentDataRes [url=" + url + ", cont=" + content + ", id="
                + id + "]";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    @Override
    boolean parseFields(JSONObject jsonObj) {
        setContent(jsonObj.optString("cont"));
        setUrl(jsonObj.optString("url"));
        setId(jsonObj.optString("id"));

        return false;
    }
}
