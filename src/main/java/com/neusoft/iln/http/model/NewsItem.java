/*
 * One news item: parseFields copies title, content, webUrl and picUrl from the same-named JSON
 * keys, each "" when missing.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

/**
 * 资讯明细列表
 */
public class NewsItem extends BaseRes {

    private String title;
    private String content;
    private String webUrl;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    boolean parseFields(JSONObject jobj) {
        setTitle(jobj.optString("title"));
        setContent(jobj.optString("content"));
        setWebUrl(jobj.optString("webUrl"));
        setPicUrl(jobj.optString("picUrl"));

        // Returns false on every path.
        return false;
    }

}
