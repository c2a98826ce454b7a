/*
 * Holds one banner entry read from a JSON object: title, link, content text, order, goto type and
 * scope, each defaulting to an empty string. BannerListResponse builds one per element of its
 * "banner" array and fills it through parseFields, and toString prints every field for logging.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class BannerData extends BaseRes{
    private int status = 0;

    private String title="";
    private String url="";
    private String content="";
    private String order="";
    private String gotoType="";
    private String scope="";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getGotoType() {
        return gotoType;
    }

    public void setGotoType(String gotoType) {
        this.gotoType = gotoType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    boolean parseFields(JSONObject jsonObj) {

        setContent(jsonObj.optString("cont"));
        setGotoType(jsonObj.optString("goto"));
        setOrder(jsonObj.optString("order"));
        setScope(jsonObj.optString("scope"));
        setTitle(jsonObj.optString("title"));
        setUrl(jsonObj.optString("url"));

        return false;
    }

    @Override
    public String toString() {
        return "FindBannerData [title=" + title + ", url=" + url + ", cont="
                + content + ", order=" + order + ", gotoContent="
                + gotoType + ", scope=" + scope + "]" ;
    }
}
