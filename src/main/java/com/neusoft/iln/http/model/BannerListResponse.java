/*
 * Parses a banner reply: "eTag" goes into eTag, and each object of the "banner" array becomes a
 * BannerData in a fresh list that replaces bannerList after the loop. It follows the same steps as
 * the activity and content list responses but reads the lower-case "eTag" key.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerListResponse extends BaseRes{
    private int status = 0;
    private String eTag;

    @Override
    public String toString() {
        return "FindBannerDataRes [eTag=" + eTag + ", bannerData="
                + bannerList + "]";
    }


    private ArrayList<BannerData> bannerList;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public ArrayList<BannerData> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerData> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    boolean parseFields(JSONObject jsonObj) {
        try {
            setETag(jsonObj.optString("eTag"));

            ArrayList<BannerData> list = new ArrayList<BannerData>();
            // A missing or non-array "banner" key makes getJSONArray throw; the outer catch prints
            // the error and returns false, leaving bannerList unchanged even though eTag has
            // already been set.
            for (int i = 0; i < jsonObj.getJSONArray("banner").length(); i++){
                BannerData bannerData = new BannerData();

                try {
                    bannerData.parseFields((JSONObject) jsonObj.getJSONArray("banner").opt(i));
                } catch (JSONException e){
                        e.printStackTrace();
                }
                list.add(bannerData);
            }

            setBannerList(list);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }
}
