/*
 * Parses the newest-activities reply: the capitalised "ETag" key goes into eTag, and each element
 * of the "info" array becomes an ActivityData collected in a new list. That list replaces
 * activityList only after the loop finishes.
 */
package com.neusoft.iln.http.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListResponse extends BaseRes implements Serializable {
    private int status = 0;
    private String eTag;

    @Override
    public String toString() {
        return "FindActivityData [eTag=" + eTag + ", activityData="
                + activityList + "]";
    }


    private ArrayList<ActivityData> activityList;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public ArrayList<ActivityData> getActivityList() {
        return activityList;
    }

    public void setActivityList(ArrayList<ActivityData> activityList) {
        this.activityList = activityList;
    }

    @Override
    boolean parseFields(JSONObject jsonObj) {
        try {
            setETag(jsonObj.optString("ETag"));

            ArrayList<ActivityData> list = new ArrayList<ActivityData>();
            // getJSONArray throws JSONException when "info" is absent or not an array; the outer
            // catch then returns false and leaves activityList unchanged. An empty array gives an
            // empty list.
            for (int i = 0; i < jsonObj.getJSONArray("info").length(); i++){
                ActivityData activityData = new ActivityData();

                try {
                    activityData.parseFields((JSONObject) jsonObj.getJSONArray("info").opt(i));
                } catch (JSONException e){
                        e.printStackTrace();
                }
                list.add(activityData);
            }
            setActivityList(list);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }
}
