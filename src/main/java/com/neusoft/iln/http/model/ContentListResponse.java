/*
 * Parses a content reply: "eTag" goes into eTag, and each object in the "cont" array becomes a
 * ContentData gathered in a new list that is stored only after the loop.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentListResponse extends BaseRes{

    private String eTag;

    @Override
    public String toString() {
        return "FindContentDataItem [eTag=" + eTag + ", contData="
                + contentList + "]";
    }

    private int status = 0;

    private ArrayList<ContentData> contentList;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public ArrayList<ContentData> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<ContentData> contentList) {
        this.contentList = contentList;
    }

    @Override
    boolean parseFields(JSONObject jsonObj) {
        try {
            setETag(jsonObj.optString("eTag"));

            ArrayList<ContentData> list = new ArrayList<ContentData>();
            // The array is fetched again on each pass, so its length is read on every iteration.
            // If "cont" is missing or not an array, getJSONArray throws, the outer catch returns
            // false, and contentList keeps its previous value, which is null on a fresh instance.
            for (int i = 0; i < jsonObj.getJSONArray("cont").length(); i++){
                ContentData contentData = new ContentData();

                try {
                    contentData.parseFields((JSONObject) jsonObj.getJSONArray("cont").opt(i));
                } catch (JSONException e){
                        e.printStackTrace();
                }
                list.add(contentData);
            }

            setContentList(list);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }
}
